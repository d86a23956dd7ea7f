package com.raltalor.purple.android.content.manager.downloads

import com.raltalor.purple.android.content.DownloadState

/**
 * Prepares the download before marking it QUEUED, so the stored state never shows queued for an
 * unprepared download.
 */
private suspend fun ContentPackageDownloaderImpl.startQueuedDownload() {
    prepareDownload()
    packageStore().setDownloadState(contentPackage, DownloadState.QUEUED)
}
