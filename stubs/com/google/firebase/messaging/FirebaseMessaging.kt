// Stand-in for Firebase Cloud Messaging (not served by Maven Central): the device's token, made
// once per run. No messages arrive from outside; the app hands them to MemoryStorage.pushNotificationObservable.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val deviceToken = UUID.randomUUID().toString()

    /**
     * Always succeeds with a random per-run token, unlike FCM, which gets its token from the
     * service and can fail.
     */
    val token: Task<String>
        get() = Task.forResult(deviceToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
