package com.garrero.application

import com.garrero.utils.storage.MemoryStorage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Hands each push to the screens that follow MemoryStorage.pushNotificationObservable. */
class PushMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Runs off the main thread, so onNext delivers to subscribers on that thread unless they
        // observe elsewhere.
        MemoryStorage.pushNotificationObservable.onNext(remoteMessage)
    }
}
