package com.raltalor.purple.android.kiosk

import kotlinx.coroutines.sync.withLock as runLocked
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.extensions.getPackageBundles
import com.raltalor.purple.android.extensions.toContentPackage
import kiosk.DownloadableIssue

/**
 * Tries to read and add or update the content package from the [issue] into the given [storage].
 *
 * NOTE: This method modifies the database inside a mutex lock.
 *
 * @param issue The issue to add or update.
 * @param storage The storage used when creating the new PackageContent.
 * @param doNotDownload If set to true, the downloading is not automatically started.
 * @return true once the issue has been handled
 * @throws IllegalStateException if no storage is found for an already stored package
 * @throws OfflineException if the package cannot be added or updated while offline
 */
@Throws(IllegalStateException::class)
internal suspend fun PurpleIssueContentManager.addOrUpdateIssue(
    issue: DownloadableIssue,
    storage: Storage,
    doNotDownload: Boolean,
): Boolean {
    return getMutexForIssue(issue).runLocked {
        addOrUpdateIssueLocked(issue, storage, doNotDownload)
    }
}

/**
 * Tries to read and add or update the content package from the [issue] into the given [storage].
 *
 * NOTE: This method modifies the database without locking.
 * See [addOrUpdateIssue] for the locked entry point.
 *
 * @param issue The issue to add or update.
 * @param storage The storage used when creating the new PackageContent.
 * @param doNotDownload If set to true, the downloading is not automatically started.
 * @return true once the issue has been handled
 * @throws IllegalStateException if no storage is found for an already stored package
 * @throws OfflineException if the package cannot be added or updated while offline
 */
@Throws(IllegalStateException::class)
private suspend fun PurpleIssueContentManager.addOrUpdateIssueLocked(
    issue: DownloadableIssue,
    storage: Storage,
    doNotDownload: Boolean,
): Boolean {
    // Lookup by issue id decides between the update path and the add path below.
    val storedPackage = contentManager.getPackage(issue.contentId)
    if (storedPackage != null) {
        val packageStorage = contentManager.getStorage(storedPackage.storageId)
            ?: throw IllegalStateException("No storage for package found: $storedPackage")
        // An invalid storage falls through to removal and a fresh add, so the package is rebuilt
        // in the given storage.
        if (contentManager.isStorageAvailable(packageStorage)) {
            // Same version means nothing to update; only a package that was never downloaded gets
            // a download started.
            if (storedPackage.version == issue.version) {
                when (storedPackage.state) {
                    PackageInstallState.ADDED, PackageInstallState.INDEXING_FAILED -> {
                        // package is not downloaded
                        if (doNotDownload) {
                            return true
                        }
                        return startDownloadFor(storedPackage.id)
                    }
                    else -> return true
                }
            } else {
                // A version change while offline is not applied; the old package is kept only if
                // it was at least partly downloaded.
                if (!connectivityService.isConnected()) {
                    // the update is postponed; only a fully stored old package can be kept
                    return when (storedPackage.state) {
                        // These states mean the old package has no usable content, so there is
                        // nothing to fall back on offline.
                        PackageInstallState.UNKNOWN, PackageInstallState.ADDED, PackageInstallState.INDEXING,
                        PackageInstallState.INDEXING_FAILED -> throw OfflineException("Old package not fully added")
                        PackageInstallState.INCOMPLETE, PackageInstallState.COMPLETE -> true
                    }
                }
                // The updated package is built for the given storage, not the storage of the
                // stored package.
                val contentPackage = issue.toContentPackage(storage.id)
                val bundles = issue.getPackageBundles()
                // No download is started after an update, even when doNotDownload is false.
                contentManager.updatePackage(contentPackage, bundles)
                return true
            }
        } else {
            contentManager.removePackage(storedPackage.id, storedPackage.version)
        }
    }
    // add the package if it doesn't exist or its storage was not valid
    if (!connectivityService.isConnected()) {
        throw OfflineException("Cannot add new package while offline")
    }
    val contentPackage = issue.toContentPackage(storage.id)
    val bundles = issue.getPackageBundles()
    contentManager.addPackage(storage, contentPackage, bundles)
    if (doNotDownload) {
        return true
    }
    // Uses the id of the freshly built package, which is the one just added.
    return startDownloadFor(contentPackage.id)
}

/**
 * Always returns true, so callers get true on every path that does not throw.
 */
private suspend fun PurpleIssueContentManager.startDownloadFor(id: String): Boolean {
    // Reads the package before the downloader is fetched; the result itself is not used.
    contentManager.getPackage(id)
    contentManager.getContentPackageDownloader(id).startDownloading()
    return true
}
