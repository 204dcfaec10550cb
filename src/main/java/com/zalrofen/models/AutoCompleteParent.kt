package com.zalrofen.models

/** Read and written through AutoCompleteParentJsonAdapter ("o" holds the results). */
class AutoCompleteParent {
    /**
     * Stays null until set, so callers handle null as well as an empty list.
     */
    var autoCompleteResults: List<AutoCompleteItem>? = null
}
