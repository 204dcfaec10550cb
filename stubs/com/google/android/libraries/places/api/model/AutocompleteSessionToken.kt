// Stand-in for the Google Places SDK (not served by Maven Central): groups an autocomplete session.
package com.google.android.libraries.places.api.model

import java.util.UUID

class AutocompleteSessionToken private constructor(private val value: String) {
    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun newInstance(): AutocompleteSessionToken = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}
