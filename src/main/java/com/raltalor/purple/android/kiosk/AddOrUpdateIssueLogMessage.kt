/*
 * Builds the log text for adding or updating an issue, only when invoked.
 */
package com.raltalor.purple.android.kiosk

import kiosk.DownloadableIssue

internal class AddOrUpdateIssueLogMessage(
    private val issue: DownloadableIssue
) : () -> String {
    override fun invoke(): String {
        return "[${issue.name}] addOrUpdateIssue"
    }
}
