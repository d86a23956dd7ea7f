package app.content.download

import kotlinx.coroutines.flow.StateFlow

interface ContentPackageDownloader {
    /**
     * A StateFlow, so new collectors get the current indexing flag at once.
     */
    fun observeIndexing(): StateFlow<Boolean>
    suspend fun startIndexing()
    suspend fun cancelIndexing()
    suspend fun downloadPackage(path: String)
}
