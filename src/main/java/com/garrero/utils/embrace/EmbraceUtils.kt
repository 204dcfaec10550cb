package com.garrero.utils.embrace

import com.zalrofen.models.User
import io.embrace.android.embracesdk.Embrace

/** Session monitoring in Embrace: who the user is and which screen is showing. */
object EmbraceUtils {
    fun linkUser(user: User) {
        Embrace.getInstance().apply {
            // Both values are passed as they are, with no check.
            setUserIdentifier(user.id)
            setUserEmail(user.email)
        }
    }

    /**
     * Closed by exitScreen with the same name. BaseFragment sends the screenName of its own view.
     */
    fun viewScreen(screenName: String) {
        Embrace.getInstance().startView(screenName)
    }

    fun exitScreen(screenName: String) {
        Embrace.getInstance().endView(screenName)
    }
}
