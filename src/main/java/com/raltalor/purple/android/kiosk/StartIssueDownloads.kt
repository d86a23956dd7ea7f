package com.raltalor.purple.android.kiosk

import analytics.events.KioskIssueDownloadStartedEvent
import kiosk.DownloadableIssue

/**
 * Adds the given [issue] to the default storage, starts its download and tracks it.
 */
internal class StartIssueDownloads(
    private val manager: PurpleIssueContentManager,
    private val issue: DownloadableIssue,
    private val illegalArgumentMessage: String
) {
    private val contentManager
        get() = manager.contentManager
    private val trackingManager
        get() = manager.trackingManager

    suspend operator fun invoke() {
        val storage = manager.getDefaultStorage()
        // The result is ignored here, so the download and tracking happen even when the storage
        // update reports false.
        manager.addOrUpdateIssueInStorage(storage, issue, offlineMode = true)
        // The message is passed on to startDownload as the download group of the issue's content.
        contentManager.startDownload(issue.contentId, illegalArgumentMessage)
        trackingManager.trackAction(KioskIssueDownloadStartedEvent(issue))
    }
}
