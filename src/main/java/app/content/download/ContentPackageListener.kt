/*
 * Callbacks for a package download's start, progress, failure and finish; only the progress
 * callback has no empty default body, so every implementer must override it.
 */
package app.content.download

import com.raltalor.purple.android.content.manager.database.ContentPackage

interface ContentPackageListener {
    fun onDownloadStarted(contentPackageDownloader: ContentPackageDownloader, contentPackage: ContentPackage) {}

    fun onDownloadProgress(contentPackage: ContentPackage, progress: Int, speed: Long, time: Long)

    fun onDownloadFailed(contentPackageDownloader: ContentPackageDownloader, contentPackage: ContentPackage, throwable: Throwable) { }

    fun onDownloadFinished(contentPackageDownloader: ContentPackageDownloader, contentPackage: ContentPackage) {}
}
