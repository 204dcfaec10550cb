// Stand-in for Firebase Cloud Messaging's message (not served by Maven Central).
package com.google.firebase.messaging

class RemoteMessage(val collapseKey: String?, val data: Map<String, String>)
