package app.content.download

import kotlinx.coroutines.flow.StateFlow

interface ContentPackageDownloader {
    /**
     * A StateFlow, so new collectors get the current downloading flag at once.
     */
    fun observeDownloading(): StateFlow<Boolean>
    suspend fun startDownloading()
    suspend fun downloadPackage(path: String)
}
