/*
 * Wraps one private preferences file with typed getters and setters, keyed by strings the caller
 * chooses, plus one fixed key for the onboarding flag. Every save uses apply, so the disk write is
 * queued while later reads already see the new value. Missing keys read as 0 or false.
 */
package com.zalrofen.services.storage

import android.content.Context
import android.content.SharedPreferences

/** Values that outlive the app's process, in the app's shared preferences. */
object SpStorage {
    private const val PREFERENCES = "sp_storage"
    private const val ONBOARDING_KEY = "onboardingKey"

    /**
     * Looked up again on each call; Android returns the same instance for the same file name.
     */
    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun getIntKey(context: Context, key: String): Int = preferences(context).getInt(key, 0)

    fun saveIntKey(context: Context, key: String, value: Int) =
        preferences(context).edit().putInt(key, value).apply()

    fun getBooleanKey(context: Context, key: String): Boolean = preferences(context).getBoolean(key, false)

    fun saveBooleanKey(context: Context, key: String, value: Boolean) =
        preferences(context).edit().putBoolean(key, value).apply()

    /** The stored text, or "" when none is stored. */
    fun getStringKey(context: Context, key: String): String = preferences(context).getString(key, null) ?: ""

    fun saveStringKey(context: Context, key: String, value: String) =
        preferences(context).edit().putString(key, value).apply()

    /**
     * After removal, reads of this key return the defaults again.
     */
    fun clearKey(context: Context, key: String) = preferences(context).edit().remove(key).apply()

    /**
     * False until saveOnboarding has stored true.
     */
    fun hasOnboarded(context: Context): Boolean = getBooleanKey(context, ONBOARDING_KEY)

    fun saveOnboarding(context: Context) = saveBooleanKey(context, ONBOARDING_KEY, true)
}
