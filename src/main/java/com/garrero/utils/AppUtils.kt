package com.garrero.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.garrero.R
import com.garrero.application.SplashActivity
import com.zalrofen.services.utils.ApplicationUtils

object AppUtils {

    /**
     * Builds the user agent string.
     *
     * @param context Context object
     * @return String
     */
    fun getUserAgent(context: Context): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Pieces are joined with fixed separators and no escaping, so a value containing "/" or "
        // " blurs the field boundaries in the result.
        return context.getString(R.string.company_name) + "/" + pInfo.versionName + " Android/" +
                Build.BRAND.capitalize() + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE + "/HQ:" + context.getString(R.string.company_id)

    }

    /**
     * Any value from getTimeOfDay other than 0, 1 or 2 falls through to the early-morning
     * greeting.
     */
    fun getGreetingsForLoggedinUser(context: Context) : String{
        return when (ApplicationUtils.getTimeOfDay()) {
            0 -> context.resources.getString(R.string.loggedin_users_greetings_morning)
            1 -> context.resources.getString(R.string.loggedin_users_greetings_afternoon)
            2 -> context.resources.getString(R.string.loggedin_users_greetings_evening)
            else -> context.resources.getString(R.string.loggedin_users_greetings_earlymorning)
        }
    }

    /**
     * Uses the same 0/1/2 mapping as the logged-in greeting; anything else gives the early-morning
     * text.
     */
    fun getGreetingsForNewUser(context: Context) : String{
        return when(ApplicationUtils.getTimeOfDay()){
            0 -> context.resources.getString(R.string.new_users_greetings_morning)
            1 -> context.resources.getString(R.string.new_users_greetings_afternoon)
            2 -> context.resources.getString(R.string.new_users_greetings_evening)
            else -> context.resources.getString(R.string.new_users_greetings_earlymorning)
        }
    }

    // restart application
    fun restartApp(context: Context) {
        // Finish runs before the new start, and only when the context is an Activity. The splash
        // starts a new task in place of the old one, so no screen of the old run stays behind.
        val intent = Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        (context as? Activity)?.finish()
        context.startActivity(intent)
    }

}
