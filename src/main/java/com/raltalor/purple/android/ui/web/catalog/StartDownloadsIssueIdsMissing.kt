package com.raltalor.purple.android.ui.web.catalog

/**
 * The passed issueIds are missing or invalid.
 * */
private object StartDownloadsIssueIdsMissing : () -> String {
    /**
     * Supplied lazily, so the string is built only when used.
     */
    override fun invoke(): String {
        return "No valid issueIds provided"
    }
}
