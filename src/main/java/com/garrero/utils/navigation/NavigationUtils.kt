package com.garrero.utils.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.garrero.R

/**
 * Screens hand results back through the saved state of a back stack entry: a success flag and the
 * data, read once by the screen of that entry when it resumes.
 */
object NavigationUtils {
    private const val successKey = "navigationSuccess"
    private const val dataKey = "navigationData"

    /** Leaves the result for the screen below the current one. */
    fun updatePreviousStackEntry(navController: NavController?, isSuccess: Boolean, vararg data: Any?) {
        // With no screen below, the result is dropped.
        updateStackEntry(navController?.previousBackStackEntry, isSuccess, *data)
    }

    fun updateStackEntry(stackEntry: NavBackStackEntry?, isSuccess: Boolean, vararg data: Any?) {
        stackEntry?.savedStateHandle?.apply {
            set(successKey, isSuccess)
            set(dataKey, ArrayList(data.toList()))
        }
    }

    /** Hands a result left for the current screen to onResult, once. */
    fun checkForSaveStateChanges(navController: NavController?, onResult: (Boolean, Array<Any?>) -> Unit) {
        val handle = navController?.currentBackStackEntry?.savedStateHandle ?: return
        // Without a result, onResult is never called.
        if (!handle.contains(successKey)) return
        // Removed as they are read, so one result is handed over once even across later resumes. A
        // missing flag counts as failure.
        val success = handle.remove<Boolean>(successKey) ?: false
        val data = handle.remove<ArrayList<Any?>>(dataKey) ?: arrayListOf()
        onResult(success, data.toTypedArray())
    }

    /**
     * By default, screens slide in from the right and out to the left, and the other way round on
     * pop.
     */
    fun getNavOption(
        enterAnim: Int = R.anim.enter_from_right,
        exitAnim: Int = R.anim.exit_to_left,
        popEnterAnim: Int = R.anim.enter_from_left,
        popExitAnim: Int = R.anim.exit_to_right
    ): NavOptions = NavOptions.Builder()
        .setEnterAnim(enterAnim)
        .setExitAnim(exitAnim)
        .setPopEnterAnim(popEnterAnim)
        .setPopExitAnim(popExitAnim)
        .build()
}

/** The back stack entry of the destination id, or null when it is not on the back stack. */
@JvmName("safeGetBackStackEntryOf")
fun NavController.safeGetBackStackEntry(id: Int): NavBackStackEntry? = try {
    // getBackStackEntry throws IllegalArgumentException when the id is not on the back stack. That
    // becomes null here.
    getBackStackEntry(id)
} catch (e: IllegalArgumentException) {
    null
}

/**
 * The extension is named safeGetBackStackEntryOf on the JVM because this function compiles to the
 * same signature.
 */
fun safeGetBackStackEntry(navController: NavController, id: Int): NavBackStackEntry? =
    navController.safeGetBackStackEntry(id)
