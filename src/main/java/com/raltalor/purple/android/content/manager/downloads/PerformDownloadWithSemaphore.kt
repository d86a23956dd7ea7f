/*
 * Runs one file download under a shared coroutine semaphore, so callers sharing it limit how many
 * downloads run at once. The file's bundle name is looked up in the bundle map. The bundle then
 * decides between fetching a xar bundle entry and a plain package file, and the space requirements
 * are checked afterwards.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo
import app.database.ContentPaths
import com.raltalor.purple.android.content.manager.DownloadProgress
import com.raltalor.purple.android.content.manager.FileDownloader
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.retry
import kotlinx.coroutines.sync.Semaphore

// Downloads one file while holding a semaphore permit, retrying up to three times.
internal suspend fun performDownloadWithSemaphore(
    semaphore: Semaphore,
    impl: ContentPackageDownloaderImpl,
    fileState: ContentFileInfo,
    bundles: Map<String, PackageBundle>,
    progressListener: DownloadProgress.Listener,
    downloader: FileDownloader
) {
    // Acquire suspends until a permit is free; it sits outside the try so that a cancelled wait
    // never releases a permit it did not take.
    semaphore.acquire()
    try {
        retry(3) {
            val bundleName = fileState.bundleName
            // A bundle name absent from the map throws IllegalArgumentException inside the retried
            // block.
            val bundle = requireNotNull(bundles[bundleName])
            if (ContentPaths.isXarBundle(bundle)) {
                impl.downloadXarEntry(
                    bundleName = bundleName,
                    bundle = bundle,
                    fileState = fileState,
                    targetDirectory = impl.targetDirectory,
                    downloadProgressListener = progressListener
                )
            } else {
                impl.downloadPackageFile(
                    bundle = bundle,
                    fileState = fileState,
                    targetDirectory = impl.targetDirectory,
                    downloadProgressListener = progressListener,
                    downloader = downloader
                )
            }
        }
        // Reached only when the retried download returns normally, and still runs while the permit
        // is held.
        impl.checkSpaceRequirements()
    } finally {
        semaphore.release()
    }
}
