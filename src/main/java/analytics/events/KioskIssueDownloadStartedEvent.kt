package analytics.events

import kiosk.DownloadableIssue

/**
 * Sent when an issue download starts; carries the IssueEvent parameters.
 */
class KioskIssueDownloadStartedEvent(issue: DownloadableIssue) : IssueEvent("KIOSK_ISSUE_DOWNLOAD_STARTED", issue)
