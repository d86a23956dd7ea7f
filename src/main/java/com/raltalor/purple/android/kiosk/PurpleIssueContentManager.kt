/*
 * Presents issue-level operations on top of a content package manager, passing most calls straight
 * to contentManager and running the heavier ones on a background IO scope while the caller waits.
 * Package state changes, whether pushed to onContentPackageStateChanged or rebuilt in onCreate,
 * are turned into an IssueState by toIssueState and kept per content id in issueStates.
 * setIssueState then tells the issue state listeners, but only when the state really changed.
 * Download progress and failures are passed to their own listener sets on the main scope. A
 * failure caused by payment or access also gets an entitlement login check and, if the kiosk
 * allows a content reset, the package is removed.
 */
package com.raltalor.purple.android.kiosk

import android.annotation.SuppressLint
import mu.KLogging as Logging
import app.catalog.db.DatabaseCatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.ktx.withName
import kotlinx.coroutines.sync.withLock as runLocked
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.content.ContentManagerListener
import com.raltalor.purple.android.content.DownloadException
import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.ForbiddenException
import com.raltalor.purple.android.content.IssueDownloadFailedCause
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.content.PaymentRequiredException
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.content.manager.isContentFile
import com.raltalor.purple.android.kiosk.deleteIssue as deleteIssueContent
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.tracking.TrackingManager
import dispatchers.DispatcherProvider
import common.exhaustive
import app.database.DownloadInfo
import app.content.download.ContentFiles
import app.content.download.ContentManager
import app.content.download.ContentPackageDownloader
import app.content.download.ContentPackageListener
import app.content.download.ContentStatus
import app.content.download.ContentItemLookup as KioskComponent
import app.content.download.PackageRequestFactory
import kiosk.DownloadableIssue
import download.DownloadIds.wrap as contentIdToIssueId
import app.di.DownloadErrorListener
import app.di.DownloadProgressListener
import app.di.IssueState
import app.di.IssueStateListener
import configuration.KioskConfigurationManager
import preferences.PreferenceKeys
import analytics.events.KioskIssueDownloadCancelledEvent
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * implementation of [IssueContentManager] backed by [ContentManager]
 */
class PurpleIssueContentManager(
    internal val contentManager: ContentManager,
    private val entitlementManager: EntitlementManager,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val settingsManager: SettingsManager,
    internal val trackingManager: TrackingManager,
    private val downloadableIssueService: KioskComponent,
    internal val connectivityService: ConnectivityService,
    private val urlProvider: PackageRequestFactory,
    private val dispatcherProvider: DispatcherProvider
) : IssueContentManager, ContentManagerListener, ContentPackageListener {

    /**
     * Copy-on-write sets give each notification loop a snapshot, so a listener added during a
     * notification is first called on the next event.
     */
    private val issueStateListeners = CopyOnWriteArraySet<IssueStateListener>()
    private val downloadErrorListeners = CopyOnWriteArraySet<DownloadErrorListener>()
    private val downloadProgressListeners = CopyOnWriteArraySet<DownloadProgressListener>()

    /**
     * Holds the last computed state per content id together with the version it was computed for.
     * The 1_000 is only an initial capacity, not a limit on entries.
     */
    private val issueStates = ConcurrentHashMap<String, CachedIssueState>(MAX_ISSUE_COUNT)
    /**
     * A plain map, so it is read and written only inside the synchronized block of
     * getMutexForIssue.
     */
    private val issueMutexes = mutableMapOf<String, Mutex>()

    /**
     * With a supervisor job, a child that fails, such as one running handleDownloadError, does not
     * cancel the other coroutines in the scope.
     */
    private val job = SupervisorJob()
    private val scope = createCoroutineScope(job, dispatcherProvider.io)
        .withName("IssueContentManager")

    /**
     * MainScope runs on the main dispatcher, so every listener callback launched here arrives on
     * the main thread.
     */
    private val listenerScope = MainScope().withName("IssueContentManagerListener")

    /**
     * Installs urlProvider as the content manager's request factory and subscribes this object to
     * both kinds of callback, the ones the overriding methods below receive.
     */
    init {
        contentManager.requestFactory = urlProvider
        contentManager.registerListener(this)
        contentManager.addPackageListener(this)
    }

    override suspend fun getStorageById(id: String): Storage? {
        return contentManager.getStorage(id)
    }

    override suspend fun getStorages(): List<Storage> {
        return contentManager.getStorages()
    }

    override suspend fun validateStorage(storage: Storage): Boolean {
        return contentManager.isStorageAvailable(storage)
    }

    /**
     * Returns null when no storage is available, unlike getDefaultStorage, which throws in that
     * case.
     */
    override suspend fun getStorage(): Storage? {
        return contentManager.getAvailableStorages().firstOrNull()

    }

    /**
     * Looks the package up by content id and removes it using that package's own id and version;
     * nothing happens if no package exists.
     */
    override suspend fun removeContent(contentId: String) {
        contentManager.getPackage(contentId)?.let { contentManager.removePackage(it.id, it.version) }
    }

    override suspend fun onContentOpened(contentId: String) {
        contentManager.updateDownloadTimestamp(contentId)
    }

    override suspend fun getContentPackages(): List<ContentPackage> {
        return contentManager.getPackages()
    }

    override suspend fun getContentIds(): List<String> {
        return contentManager.getPackageIds()
    }

    override suspend fun getContentInfos(): List<DownloadInfo> {
        return contentManager.getDownloads()
    }

    override fun getDownloadStatus(contentId: String): ContentFiles {
        return contentManager.getContentFiles(contentId)
    }

    override suspend fun getContentPackage(issueId: String): ContentPackage? {
        return contentManager.getPackage(issueId)
    }

    /**
     * Runs the issue deletion on the background scope and suspends the caller until it has
     * finished.
     */
    override suspend fun deleteIssue(issue: DownloadableIssue) {
        runInBackgroundAndJoin {
            deleteIssueContent(issue)
        }
    }

    override suspend fun pauseIssueDownload(issue: DownloadableIssue, silent: Boolean) {
        runInBackgroundAndJoin {
            val didCancel = contentManager.pauseDownload(issue.contentId)
            // The cancel event is tracked only for a pause that the caller did not mark silent and
            // that actually cancelled a download.
            if (!silent && didCancel) {
                trackingManager.trackAction(KioskIssueDownloadCancelledEvent(issue))
            }
        }
    }

    override suspend fun getPackagesForStorage(storage: Storage): List<ContentPackage> {
        return contentManager.listAllPackagesForStorage(storage)
    }

    /**
     * All downloads in one call share one generated id. Each issue is added under its own lock,
     * and the starts run in order, one after another.
     */
    override suspend fun startIssueDownloads(issues: List<DownloadableIssue>) {
        // one id shared by all downloads started together
        val uuid = UUID.randomUUID().toString()
        // Unlike downloadIssue, these starts run in the caller's coroutine context, not on the
        // background scope.
        issues.forEach { issue ->
            StartIssueDownloads(this, issue, uuid)()
        }
    }

    @SuppressLint("CheckResult")
    override fun onContentPackageStateChanged(
        contentPackage: ContentPackage,
        oldState: ContentStatus,
        newState: ContentStatus,
        reason: Any?
    ) {
        // The callback cannot suspend, so the calling thread blocks while toIssueState queries the
        // content manager for Cancelled and Incomplete states.
        val issueState = runBlocking {
            toIssueState(newState, contentPackage.id, contentPackage.version)
        }
        // The state is computed and cached with the package's own version, not the catalog issue's
        // version.
        setIssueState(contentPackage.id, contentPackage.version, issueState)
    }

    override fun onCreate() {
        scope.launch {
            logger.info { "onCreate" }
            // Rebuilds the state cache from the persisted packages in the background when the app
            // is created.
            contentManager.getPackages().forEach { contentPackage ->
                val lastContentPackageState =
                    contentManager.getPackageState(contentPackage.id, contentPackage.version)
                val issue = downloadableIssueService.findByIssueId(
                    contentIdToIssueId(contentPackage.id)
                )
                // The issue's catalog version, not the package version, is used for the state. An
                // Incomplete package therefore has its file states looked up for that version.
                val issueVersion = issue?.version
                if (issueVersion != null) {
                    val result = toIssueState(
                        lastContentPackageState,
                        contentPackage.id,
                        issueVersion
                    )
                    logger.info { "issueState of ${contentPackage.id}: $result" }
                    // Writes the cache directly instead of going through setIssueState, so no
                    // listener is notified of these startup states.
                    issueStates[contentPackage.id] = CachedIssueState(
                        contentPackage.id,
                        issueVersion,
                        result
                    )
                } else {
                    // A package without a matching catalog issue, or whose issue has a null
                    // version, is left out of the cache.
                    logger.warn { "no issue for ${contentPackage.id}" }
                }
            }
        }
    }

    override fun onDownloadProgress(
        contentPackage: ContentPackage,
        persistedSegments: Int,
        persistedBytes: Long,
        persistedBytesSum: Long
    ) {
        // toList takes a snapshot before listeners are called on the main thread.
        listenerScope.launch {
            downloadProgressListeners.toList().forEach { listener ->
                listener.onDownloadProgress(
                    contentPackage.id,
                    persistedSegments,
                    persistedBytes,
                    persistedBytesSum,
                )
            }
        }
    }

    override fun onDownloadFailed(
        contentPackageDownloader: ContentPackageDownloader,
        contentPackage: ContentPackage,
        throwable: Throwable
    ) {
        // The error handling on the IO scope and the listener notification on the main scope are
        // launched separately, with no order between them.
        scope.launch {
            handleDownloadError(throwable, contentPackage)
        }
        listenerScope.launch {
            downloadErrorListeners.toList().forEach { listener ->
                listener.onDownloadError(contentPackage.id, throwable)
            }
        }
    }

    /**
     * The stored default storage is used only if it still exists and is valid. Otherwise the first
     * available storage is used.
     */
    override suspend fun getDefaultStorage(): Storage {
        // A null stored uuid skips the storage lookup, and the code falls through to the first
        // available storage.
        val storageUuid = settingsManager.getString(PreferenceKeys.DEFAULT_STORAGE_UUID, null)
        val defaultStorage = storageUuid?.let { uuid -> contentManager.getStorage(uuid) }
        val isValidStorage = defaultStorage?.let { storage -> contentManager.isStorageAvailable(storage) } ?: false
        return if (isValidStorage) {
            // The non-null assertion holds because isValidStorage is true only when defaultStorage
            // is non-null.
            defaultStorage!!
        } else {
            // first() throws NoSuchElementException when no storage is available.
            contentManager.getAvailableStorages().first()
        }
    }

    override fun setProgressListener(issueStateListener: IssueStateListener) {
        issueStateListeners.add(issueStateListener)
    }

    /**
     * distinctUntilChanged drops consecutive equal states, so collectors see only real changes for
     * this id and version.
     */
    override fun observeContent(contentId: String, version: Int): Flow<IssueState> {
        return IssueStateFlow(contentManager.observePackageEvents(), contentId, this, version)
            .distinctUntilChanged()
    }

    override suspend fun getContentState(contentId: String, version: Int): IssueState {
        val contentPackageState = contentManager.getPackageState(contentId, version)
        return toIssueState(contentPackageState, contentId, version)
    }

    override suspend fun addOrUpdateIssueInStorage(
        storage: Storage,
        issue: DownloadableIssue,
        offlineMode: Boolean
    ): Boolean {
        // Runs on the background scope and returns addOrUpdateIssue's result to the caller;
        // offline mode means the issue is added or updated without downloading.
        return runInBackgroundAndAwait {
            logger.debug { "addOrUpdateIssue ${issue.id}" }
            addOrUpdateIssue(issue, storage, doNotDownload = offlineMode)
        }
    }

    override suspend fun downloadIssue(issue: DownloadableIssue, silent: Boolean) {
        runInBackgroundAndJoin {
            StartIssueDownload(this@PurpleIssueContentManager, issue)()
        }
    }

    override suspend fun updateIssue(issue: DownloadableIssue, silent: Boolean) {
        // Called with default arguments in the caller's context, not through the background scope.
        addOrUpdateIssue(issue)
    }

    override suspend fun deleteIssues(issues: List<DownloadableIssue>) {
        // Deletions run one after another, each waiting for the previous background delete to
        // finish.
        issues.forEach { deleteIssue(it) }
    }

    private fun setIssueState(
        contentId: String,
        version: Int,
        issueState: IssueState
    ) {
        // A missing cache entry counts as a default IssueState(), so a first state equal to the
        // default notifies nobody.
        val oldIssueState =
            issueStates[contentId]?.issueState ?: IssueState()
        issueStates[contentId] = CachedIssueState(contentId, version, issueState)
        if (oldIssueState != issueState) {
            // notify only on change
            HashSet(issueStateListeners).forEach {
                it.onIssueStateChanged(
                    contentId = contentId,
                    oldState = oldIssueState,
                    newState = issueState
                )
            }
        }
    }

    /**
     * Acts only on a DownloadException caused by PaymentRequiredException or ForbiddenException,
     * and only for a catalog issue purchased through ENTITLEMENT. For such an issue it verifies
     * the login and, if content reset is enabled, removes the package. Any exception from those
     * steps is logged and swallowed, so the launched coroutine ends normally.
     */
    private suspend fun handleDownloadError(throwable: Throwable, contentPackage: ContentPackage) {
        if (throwable is DownloadException) {
            when (throwable.cause) {
                is PaymentRequiredException, is ForbiddenException -> {
                    val issue =
                        downloadableIssueService.findByIssueId(contentIdToIssueId(contentPackage.id))
                    if (issue is DatabaseCatalogIssue) {
                        if (issue.purchasedBy
                                .contains(CatalogPurchaseOption.ENTITLEMENT)
                        ) {
                            try {
                                entitlementManager.verifyLogin()
                                if (kioskConfigurationManager.isContentResetEnabled()) {
                                    contentManager.removePackage(contentPackage.id, contentPackage.version)
                                }
                            } catch (ex: Exception) {
                                logger.warn { "handleDownloadError failed for ${contentPackage.id}" }
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun getMutexForIssue(issue: DownloadableIssue): Mutex {
        // Synchronized on this because issueMutexes is not thread-safe. getOrPut hands back the
        // same Mutex for every call with the same issue id.
        synchronized(this) {
            return issueMutexes.getOrPut(issue.id, { Mutex() })
        }
    }

    private fun toIssueDownloadFailedCause(cause: DownloadFailureCause?): IssueDownloadFailedCause {
        return when (cause) {
            DownloadFailureCause.NETWORK -> IssueDownloadFailedCause.NETWORK
            DownloadFailureCause.INSUFFICIENT_SPACE -> IssueDownloadFailedCause.INSUFFICIENT_SPACE
            DownloadFailureCause.PAYMENT_REQUIRED -> IssueDownloadFailedCause.PAYMENT_REQUIRED
            DownloadFailureCause.NOT_FOUND -> IssueDownloadFailedCause.NOT_FOUND
            DownloadFailureCause.UNKNOWN -> IssueDownloadFailedCause.UNKNOWN
            // A missing failure cause is reported as UNKNOWN.
            null -> IssueDownloadFailedCause.UNKNOWN
        }
    }

    /**
     * Combines an install state, a download state, a progress value, an update flag and a failure
     * cause into one IssueState for the given package status.
     */
    internal suspend fun toIssueState(
        contentPackageState: ContentStatus,
        issueContentId: String,
        issueVersion: Int
    ): IssueState {
        var updatedContentPackageState = contentPackageState
        // Only for Cancelled, the package is looked up again by content id alone, and that
        // package's current state replaces the given one. Example: requested version 3 reports
        // Cancelled, but the stored package for the id is Completed, which gives
        // COMPLETELY_INSTALLED, progress 100 and updateAvailable true.
        val contentPackage = if (contentPackageState == ContentStatus.Cancelled) {
            contentManager.getPackage(issueContentId)
        } else {
            null
        }
        if (contentPackage != null) {
            updatedContentPackageState =
                contentManager.getPackageState(contentPackage.id, contentPackage.version)
        }
        val installState =
            getInstallStateForIssue(updatedContentPackageState, issueContentId, issueVersion)
        // Inside Incomplete, a paused package that is still DOWNLOADING reports PAUSING and a
        // paused QUEUED package reports PAUSED.
        val downloadState = when (updatedContentPackageState) {
            ContentStatus.Cancelled -> IssueDownloadState.IDLE
            ContentStatus.Idle -> IssueDownloadState.IDLE
            is ContentStatus.Incomplete -> {
                when (updatedContentPackageState.downloadState) {
                    DownloadState.DOWNLOADING -> {
                        if (updatedContentPackageState.paused) {
                            IssueDownloadState.PAUSING
                        } else {
                            IssueDownloadState.DOWNLOADING
                        }
                    }
                    DownloadState.QUEUED -> {
                        if (updatedContentPackageState.paused) {
                            IssueDownloadState.PAUSED
                        } else {
                            IssueDownloadState.QUEUED
                        }
                    }
                    DownloadState.COMPLETE -> IssueDownloadState.IDLE
                    DownloadState.NONE -> IssueDownloadState.IDLE
                    DownloadState.FAILED -> IssueDownloadState.FAILED
                }
            }
            is ContentStatus.Indexing -> {
                if (updatedContentPackageState.downloadQueued) {
                    IssueDownloadState.QUEUED
                } else {
                    IssueDownloadState.IDLE
                }
            }
            is ContentStatus.IndexingFailed -> IssueDownloadState.IDLE
            ContentStatus.Completed -> IssueDownloadState.IDLE
            ContentStatus.Stopped -> IssueDownloadState.IDLE
        }.exhaustive
        // Complete installation wins with 100. An Incomplete package reports its own progress
        // value and any other state reports 0.
        val progress = when {
            installState == IssueInstallState.COMPLETELY_INSTALLED -> 100
            updatedContentPackageState is ContentStatus.Incomplete -> updatedContentPackageState.progress
            updatedContentPackageState == ContentStatus.Completed -> 100
            else -> 0
        }
        // the requested version is not installed, but another package of the issue is
        val updateAvailable = contentPackageState == ContentStatus.Cancelled
                && updatedContentPackageState != ContentStatus.Cancelled
        // A failure cause is set only for IndexingFailed, or for Incomplete with a FAILED
        // download; otherwise it is null.
        val downloadError = when {
            updatedContentPackageState is ContentStatus.IndexingFailed -> {
                toIssueDownloadFailedCause((updatedContentPackageState).failureCause)
            }
            updatedContentPackageState is ContentStatus.Incomplete &&
                    downloadState == IssueDownloadState.FAILED -> {
                toIssueDownloadFailedCause((updatedContentPackageState).failureCause)
            }
            else -> {
                null
            }
        }
        return IssueState(
            installState = installState,
            downloadState = downloadState,
            downloadProgress = progress,
            updateAvailable = updateAvailable,
            failureCause = downloadError
        )
    }

    /**
     * Maps the package status to an install state; only Incomplete needs the per-file states from
     * the content manager.
     */
    private suspend fun getInstallStateForIssue(
        contentPackageState: ContentStatus,
        issueId: String,
        version: Int
    ): IssueInstallState {
        return when (contentPackageState) {
            ContentStatus.Cancelled -> {
                IssueInstallState.NOT_INSTALLED
            }
            ContentStatus.Idle -> {
                IssueInstallState.INDEXING_QUEUED
            }
            is ContentStatus.Indexing -> {
                IssueInstallState.INDEXING
            }
            is ContentStatus.IndexingFailed -> {
                IssueInstallState.INDEXING_FAILED
            }
            is ContentStatus.Incomplete -> {
                // Lists each file of this issue id and version together with its download state.
                var downloadedPdq = contentManager.getContentPackageFilesWithState(issueId, version)
                val isCompletelyDownloaded: Boolean =
                    downloadedPdq.all { it.state == FileState.COMPLETE }
                if (isCompletelyDownloaded) {
                    IssueInstallState.NOT_INSTALLED
                }
                // Only files that isContentFile accepts by path count toward the INCOMPLETE or
                // PARTIALLY_INSTALLED decision.
                downloadedPdq = downloadedPdq.filter {
                    isContentFile(it.path)
                }
                val atLeastOneFileNotStarted =
                    downloadedPdq.any { it.state != FileState.COMPLETE }
                // Example: three content files with one not COMPLETE gives INCOMPLETE. If every
                // content file is COMPLETE, or none remain after filtering, the result is
                // PARTIALLY_INSTALLED.
                if (atLeastOneFileNotStarted) {
                    IssueInstallState.INCOMPLETE
                } else {
                    IssueInstallState.PARTIALLY_INSTALLED
                }
            }
            ContentStatus.Completed -> {
                IssueInstallState.COMPLETELY_INSTALLED
            }
            ContentStatus.Stopped -> {
                IssueInstallState.TEMPORARILY_UNAVAILABLE
            }
        }.exhaustive
    }

    private suspend fun <T> runInBackgroundAndAwait(block: suspend CoroutineScope.() -> T): T {
        // Switches to the background scope's context, meaning its IO dispatcher and job, and
        // suspends the caller until the block returns its value.
        return withContext(scope.coroutineContext) {
            block()
        }
    }

    private suspend fun runInBackgroundAndJoin(block: suspend CoroutineScope.() -> Unit) {
        // Same as runInBackgroundAndAwait, but for blocks that return nothing.
        withContext(scope.coroutineContext) {
            block()
        }
    }

    /**
     * The cached state of one content id, stored with the version it was computed for.
     */
    data class CachedIssueState(
        val contentId: String,
        val version: Int,
        val issueState: IssueState
    )

    companion object : Logging() {

        private const val MAX_ISSUE_COUNT = 1_000
    }

}
