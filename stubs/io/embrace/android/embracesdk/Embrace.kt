// Stand-in for the Embrace SDK (session monitoring; not served by Maven Central): takes the calls
// that EmbraceUtils makes and keeps the current user and view, sending nothing.
package io.embrace.android.embracesdk

class Embrace private constructor() {
    var userIdentifier: String? = null
        private set
    var currentView: String? = null
        private set

    fun setUserIdentifier(id: String?) {
        userIdentifier = id
    }

    /**
     * The email is dropped here; Embrace records it with the session.
     */
    fun setUserEmail(email: String?) = Unit

    fun startView(name: String): Boolean {
        currentView = name
        return true
    }

    fun endView(name: String): Boolean {
        if (currentView == name) currentView = null
        return true
    }

    companion object {
        private val instance = Embrace()

        @JvmStatic
        fun getInstance(): Embrace = instance
    }
}
