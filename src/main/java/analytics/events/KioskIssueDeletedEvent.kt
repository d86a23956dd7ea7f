/*
 * Reports deletion of a kiosk issue, with IssueEvent building all its parameters.
 */
package analytics.events

import kiosk.DownloadableIssue

class KioskIssueDeletedEvent(issue: DownloadableIssue) : IssueEvent("KIOSK_ISSUE_DELETED", issue) {

    companion object
}
