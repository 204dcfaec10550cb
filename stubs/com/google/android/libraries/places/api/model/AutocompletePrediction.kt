// Stand-in for the Google Places SDK (not served by Maven Central): one autocomplete answer. The
// texts are SpannableStrings; with a style, the parts that matched the query carry it.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle

class AutocompletePrediction(
    val placeId: String,
    val placeTypes: List<Place.Type>,
    /** Meters from the request's origin; null without an origin. */
    val distanceMeters: Int?,
    private val primaryText: String,
    private val secondaryText: String,
    private val queryWords: List<String>
) {
    fun getPrimaryText(matchStyle: CharacterStyle?): SpannableString = styled(primaryText, matchStyle)

    fun getSecondaryText(matchStyle: CharacterStyle?): SpannableString = styled(secondaryText, matchStyle)

    fun getFullText(matchStyle: CharacterStyle?): SpannableString =
        styled(if (secondaryText.isEmpty()) primaryText else "$primaryText, $secondaryText", matchStyle)

    /**
     * Matches come from prefix-matching query words locally, not from the match ranges the Places
     * service returns as in the SDK.
     */
    private fun styled(text: String, style: CharacterStyle?): SpannableString {
        val spannable = SpannableString(text)
        if (style == null) return spannable
        // each query word styles the start of every word of the text that it begins
        Regex("[\\p{L}\\p{N}]+").findAll(text).forEach { word ->
            val match = queryWords.filter { word.value.startsWith(it, ignoreCase = true) }.maxByOrNull { it.length }
            if (match != null) {
                spannable.setSpan(CharacterStyle.wrap(style), word.range.first, word.range.first + match.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    override fun toString(): String = "AutocompletePrediction{placeId=$placeId, text=${getFullText(null)}}"
}
