// Stand-in for Firebase Crashlytics (not served by Maven Central): keeps the custom keys that the
// app sets, reports nothing.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    /**
     * This map lets the stub's keys be read back; Crashlytics itself exposes no such field.
     */
    val customKeys = HashMap<String, String>()

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
