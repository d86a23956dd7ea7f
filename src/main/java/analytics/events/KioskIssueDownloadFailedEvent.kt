package analytics.events

import kiosk.DownloadableIssue

/**
 * Sent when an issue download fails; carries the IssueEvent parameters.
 */
class KioskIssueDownloadFailedEvent(issue: DownloadableIssue) : IssueEvent("KIOSK_ISSUE_DOWNLOAD_FAILED", issue)
