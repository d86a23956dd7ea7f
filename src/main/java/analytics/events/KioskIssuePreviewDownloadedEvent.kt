/*
 * Reports a downloaded issue preview, with IssueEvent building all its parameters.
 */
package analytics.events

import kiosk.DownloadableIssue

class KioskIssuePreviewDownloadedEvent(issue: DownloadableIssue) : IssueEvent("KIOSK_ISSUE_PREVIEW_DOWNLOADED", issue) {

    companion object
}
