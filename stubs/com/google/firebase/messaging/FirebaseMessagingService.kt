// Stand-in for Firebase Cloud Messaging's service (not served by Maven Central): the app's subclass
// gets each message and each new token through these two calls; nothing here receives from outside.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) = Unit

    open fun onNewToken(token: String) = Unit

    override fun onBind(intent: Intent?): IBinder? = null
}
