package com.raltalor.purple.android.ui.web.catalog

/**
 * The passed issueId is missing or invalid.
 * */
private object StartDownloadIssueIdMissing : () -> String {
    /**
     * Supplied lazily, so the string is built only when used.
     */
    override fun invoke(): String {
        return "No valid issueId provided"
    }
}
