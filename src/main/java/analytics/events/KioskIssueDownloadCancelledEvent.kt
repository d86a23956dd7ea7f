/*
 * Reports a cancelled issue download, with IssueEvent building all its parameters.
 */
package analytics.events

import kiosk.DownloadableIssue

class KioskIssueDownloadCancelledEvent(issue: DownloadableIssue) : IssueEvent("KIOSK_ISSUE_DOWNLOAD_CANCELLED", issue) {

    companion object
}
