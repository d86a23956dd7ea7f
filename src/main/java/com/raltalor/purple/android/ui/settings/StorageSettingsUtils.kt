/*
 * Builds storage usage snapshots for the settings screen. Each package stored on a Storage is
 * matched to its issue and sized by summing its finished files. repeatFlow merges storage and
 * package events into one debounced tick. On each tick, storageUsageInfo recomputes snapshots from
 * the upstream storage list and drops results equal to the last one.
 */
package com.raltalor.purple.android.ui.settings

import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.manager.database.Storage
import app.content.download.ContentItemLookup
import app.content.download.ContentManager
import download.DownloadIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import mu.KLogger as Logger
import mu.KotlinLogging as LoggerFactory

@Suppress("EXPERIMENTAL_API_USAGE", "UNUSED")
private val logger: Logger = LoggerFactory.logger("StorageSettingsUtils")

suspend fun manageablePackages(
    contentManager: ContentManager,
    downloadableIssueService: ContentItemLookup,
    storage: Storage
): List<IssueContentPackage> {
    return manageablePackagesWithSize(contentManager, downloadableIssueService, storage).map {
        it.first
    }
}

suspend fun manageablePackagesWithSize(
    contentManager: ContentManager,
    downloadableIssueService: ContentItemLookup,
    storage: Storage
) = withContext(Dispatchers.IO) {
    contentManager.listAllPackagesForStorage(storage).mapNotNull {
        // A package with no matching issue is skipped, so it counts toward neither the issue count
        // nor the usage total.
        val issue = downloadableIssueService.findByIssueId(DownloadIds.wrap(it.id)) ?: return@mapNotNull null
        IssueContentPackage(issue, it)
    }.map { contentPackage ->
        val files = contentManager.getContentPackageFilesWithState(contentPackage.contentPackage.id, contentPackage.contentPackage.version)
        // Only COMPLETE files are counted. For example, a package with a 100-byte complete file
        // and a 50-byte partial file reports 100.
        contentPackage to files.filter { listOf(FileState.COMPLETE).contains(it.state) }.sumOf { it.size }
    }.toList()
}

@FlowPreview
@ExperimentalCoroutinesApi
fun repeatFlow(contentManager: ContentManager): Flow<Unit> {
    // Each event is mapped to Unit so both streams can merge. onStart triggers a first computation
    // before any event arrives, and debounce(250) collapses bursts into one tick.
    return merge(
        contentManager.observeStorageEvents().map { },
        contentManager.observePackageEvents().map { }
    ).onStart { emit(Unit) }.debounce(250)
}

@FlowPreview
@ExperimentalCoroutinesApi
fun Flow<List<Storage>>.storageUsageInfo(
    contentManager: ContentManager,
    downloadableIssueService: ContentItemLookup
): Flow<List<StorageUsageInfo>> {
    // flatMapLatest cancels an in-progress recomputation when a newer tick arrives.
    return repeatFlow(contentManager).flatMapLatest {
        this@storageUsageInfo.map {  storages ->
            storages.map { storage ->
                val available = contentManager.isStorageAvailable(storage)
                val storageContentPackages = manageablePackagesWithSize(contentManager, downloadableIssueService, storage)
                // A storage with no matched packages totals 0.
                val totalContentSize = storageContentPackages.asSequence().map { it.second }.sum()
                StorageUsageInfo(
                    storage,
                    storage.totalSpace,
                    storage.usableSpace,
                    storageContentPackages.size,
                    totalContentSize,
                    available
                )
            }
        }.flowOn(Dispatchers.IO)
    }.distinctUntilChanged()
}
