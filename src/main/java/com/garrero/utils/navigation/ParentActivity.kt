package com.garrero.utils.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions

/** The base of every activity: navigation in its nav host, and results from its dialogs. */
abstract class ParentActivity : AppCompatActivity() {

    abstract var screenName: String

    abstract fun navigate(resId: Int, args: Bundle? = null, navOptions: NavOptions = NavigationUtils.getNavOption())

    /** A dialog reports that its work succeeded; the first element tells which dialog it was. */
    open fun updateParentActivityWithSuccess(vararg data: Any?) = Unit

    /**
     * The counterpart of updateParentActivityWithSuccess for a dialog whose work failed; it does
     * nothing unless overridden.
     */
    open fun updateParentActivityWithFailure(vararg data: Any?) = Unit

    /** Starts the activity; clearTask makes it the only one in a new task. */
    fun startActivity(activity: Class<out Activity>, clearTask: Boolean = false) {
        val intent = Intent(this, activity)
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, so both
        // are set. Without clearTask the activity goes on top of the current task.
        if (clearTask) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}
