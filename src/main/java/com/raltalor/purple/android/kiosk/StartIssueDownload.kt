package com.raltalor.purple.android.kiosk

import analytics.events.KioskIssueDownloadStartedEvent
import kiosk.DownloadableIssue

// Adds the issue to the default storage and, if that succeeded, starts its download and tracks it.
internal class StartIssueDownload(
    private val manager: PurpleIssueContentManager,
    private val issue: DownloadableIssue
) {
    private val contentManager
        get() = manager.contentManager
    private val trackingManager
        get() = manager.trackingManager

    suspend operator fun invoke() {
        val storage = manager.getDefaultStorage()
        // A false result means the issue should not be downloaded, so neither the download nor the
        // tracking happens.
        val shouldStartDownload = manager.addOrUpdateIssueInStorage(storage, issue, offlineMode = true)
        if (!shouldStartDownload) {
            return
        }
        // Started only after the storage update, so the download refers to an issue already
        // stored.
        contentManager.startDownload(issue.contentId, null)
        trackingManager.trackAction(KioskIssueDownloadStartedEvent(issue))
    }
}
