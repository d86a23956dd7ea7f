package com.raltalor.purple.android.kiosk

import tracking.WebRequestHandler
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
        manager.addOrUpdateIssueInStorage(storage, issue, validate = true)
        // The message is passed through to startDownloadWith alongside the issue id.
        contentManager.startDownloadWith(issue.id, illegalArgumentMessage)
        trackingManager.trackAction(WebRequestHandler(issue))
    }
}
