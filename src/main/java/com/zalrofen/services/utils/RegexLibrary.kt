package com.zalrofen.services.utils

/**
 * \p{L} matches whole letters only, so a name typed with separate combining accent marks does not
 * match.
 */
object RegexLibrary {
    /** Letters (of any alphabet), spaces, apostrophes, hyphens and periods; no digits or other
     * special characters. An empty name matches: callers check emptiness themselves. */
    val nameValidation = Regex("^[\\p{L} '.\\-]*$")
}
