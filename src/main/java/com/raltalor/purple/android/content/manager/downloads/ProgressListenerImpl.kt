/*
 * Forwards each file progress event unchanged to the downloader's progress callback, together with
 * the downloader's content package.
 */
package com.raltalor.purple.android.content.manager.downloads

import com.raltalor.purple.android.content.manager.DownloadProgress

class ProgressListenerImpl(private val impl: ContentPackageDownloaderImpl) : DownloadProgress.Listener {

    override fun onProgress(fileIndex: Int, downloaded: Long, total: Long) {
        impl.progressCallback.reportProgress(impl.contentPackage, fileIndex, downloaded, total)
    }
}
