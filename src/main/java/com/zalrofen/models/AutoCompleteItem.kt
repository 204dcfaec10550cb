/*
 * An autocomplete suggestion: an id and the text shown for it.
 */
package com.zalrofen.models

class AutoCompleteItem(var id: String? = null, var description: String? = null)
