/*
 * When invoked, returns a fixed message saying no issue ids were provided.
 */
package com.raltalor.purple.android.ui.web.catalog

private object PauseDownloadsIssueIdsMissing : () -> String {
    override fun invoke(): String {
        return "No issueIds provided"
    }
}
