package com.raltalor.purple.android.ui.web.catalog

/**
 * The search phrase is missing or invalid.
 * */
private object SearchPhraseMissing : () -> String {
    /**
     * Supplied lazily, so the string is built only when used.
     */
    override fun invoke(): String {
        return "No valid search phrase provided"
    }
}
