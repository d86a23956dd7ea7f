/*
 * Reports an issue download, with IssueEvent building all its parameters.
 */
package analytics.events

import kiosk.DownloadableIssue

class KioskIssueDownloadedEvent(issue: DownloadableIssue) : IssueEvent("KIOSK_ISSUE_DOWNLOADED", issue) {

    companion object
}
