/*
 * Turns database download rows into WorkManager jobs and keeps one downloader object per package
 * version and storage. initialize resets the stored download states, creates the notification
 * channel and starts observing the download rows. Each debounced change to those rows runs
 * scheduleDownloads, which compares the rows with the unfinished DownloadWorker jobs. It cancels
 * work that no longer matches a row or whose download is paused, and it enqueues unique work for
 * queued, unpaused rows that have none. startDownload and pauseDownload only write rows, so the
 * observer applies their effect to the work queue. Downloaders are created on demand, cached in a
 * mutex-guarded map, and forward their callbacks to AndroidContentManager.
 */
package com.raltalor.purple.android.content.manager.downloads

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.InitializationState
import com.raltalor.purple.android.content.initialize
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.R
import com.raltalor.purple.android.content.manager.XarCache
import com.raltalor.purple.android.content.manager.database.ContentDatabase
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageDao
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.content.manager.database.StorageDao
import com.raltalor.purple.android.content.manager.database.ContentPackageDao
import dispatchers.DispatcherProvider
import concurrency.GuardedState
import app.content.download.ContentPackageDownloader
import app.content.download.ContentPackageListener
import mu.KLogging as LoggerHolder
import app.database.DownloadInfo
import app.database.PackageDownloadSummary
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue

/**
 * workManagerAdapter defaults to the real adapter. Any other WorkManagerAdapter can be passed here
 * to replace every WorkManager query, cancel and enqueue made below.
 */
class DownloadManager(
    private val context: Context,
    private val androidContentManager: AndroidContentManager,
    private val contentDatabase: ContentDatabase,
    private val connectivityService: ConnectivityService,
    private val xarCache: XarCache,
    private val workManagerAdapter: WorkManagerAdapter = DefaultWorkManagerAdapter(androidContentManager),
    dispatcherProvider: DispatcherProvider,
) {

    /**
     * The DAOs are fetched from the database on first use, so constructing the manager touches no
     * DAO.
     */
    private val packageDao: PackageDao by lazy {
        contentDatabase.packageDao()
    }

    private val storageDao: StorageDao by lazy {
        contentDatabase.storageDao()
    }

    private val packageDownloadDao: ContentPackageDao by lazy {
        contentDatabase.packageDownloadDao()
    }

    /**
     * The downloader map is read and changed only while downloadStates.mutex is held. The map
     * itself is mutated in place; the State object is never replaced.
     */
    private val downloadStates: GuardedState<DownloadManager.State> = GuardedState(Mutex(), DownloadManager.State())

    /**
     * storageId is part of the key, so the same package version on two storages gets two separate
     * downloaders.
     */
    data class ContentPackageId(
        val contentId: String,
        val contentVersion: Int,
        val storageId: String,
    )

    data class State(
        val downloaders: MutableMap<ContentPackageId, ContentPackageDownloader> = mutableMapOf(),
    )

    /**
     * Used only by initialize, together with initializationState. It is separate from the
     * downloader map's mutex.
     */
    private val stateMutex = Mutex()

    private val initializationState = MutableStateFlow(InitializationState.UNINITIALIZED)

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope that runs the download
     * observer.
     */
    private val job = SupervisorJob()
    /**
     * The observer's scheduling runs on its own dispatcher named "DownloadScheduler".
     */
    private val dispatcher = dispatcherProvider.createDispatcher("DownloadScheduler")
    private val scope = createCoroutineScope(job, dispatcher)

    /**
     * Without a storage argument, the storage is looked up by the package's storageId, and an
     * IllegalArgumentException is thrown when none exists. The lookup and getOrPut both run under
     * the mutex, so two concurrent callers for the same key share a single downloader.
     */
    private suspend fun getContentPackageDownloader(
        contentPackage: ContentPackage,
        storage: Storage? = null,
    ): ContentPackageDownloader {
        return downloadStates.mutex.withLock {
            val currentDownloadStates = downloadStates.value
            val storageForContentPackage = storage ?: storageDao.getStorage(contentPackage.storageId)
                ?: throw IllegalArgumentException("No storage found for $contentPackage")
            val id = ContentPackageId(contentPackage.id, contentPackage.version, storageForContentPackage.id)
            currentDownloadStates.downloaders.getOrPut(id) {
                createDownloader(contentPackage, storageForContentPackage)
            }
        }
    }

    /**
     * Each listener callback logs the event and forwards it unchanged to androidContentManager.
     * Inside with, "this" is the contentPackage passed in.
     */
    private fun createDownloader(contentPackage: ContentPackage, storage: Storage): ContentPackageDownloader {
        return with(contentPackage) {
            ContentPackageDownloaderImpl(
                manager = androidContentManager,
                contentPackage = this,
                connectivityService = connectivityService,
                storage = storage,
                listener = object : ContentPackageListener {
                    override fun onDownloadStarted(
                        contentPackageDownloader: ContentPackageDownloader,
                        contentPackage: ContentPackage,
                    ) {
                        logger.debug { "[${contentPackage.id}] onDownloadStart" }
                        androidContentManager.onDownloadStarted(
                            contentPackageDownloader,
                            contentPackage,
                        )
                    }

                    override fun onDownloadFinished(
                        contentPackageDownloader: ContentPackageDownloader,
                        contentPackage: ContentPackage,
                    ) {
                        logger.debug { "[${contentPackage.id}] onDownloadStop" }
                        androidContentManager.onDownloadFinished(
                            contentPackageDownloader,
                            contentPackage,
                        )
                    }

                    override fun onDownloadProgress(
                        contentPackage: ContentPackage,
                        progress: Int,
                        speed: Long,
                        time: Long,
                    ) {
                        // Speed is formatted through formatBytes and shown per second. Time is
                        // printed as seconds.
                        logger.debug {
                            "[${contentPackage.id}] onDownloadProgress: $progress% / ${
                                formatBytes(
                                    speed,
                                )
                            }/s / ${time}s"
                        }
                        androidContentManager.onDownloadProgress(
                            contentPackage = contentPackage,
                            progress = progress,
                            speed = speed,
                            time = time,
                        )
                    }

                    override fun onDownloadFailed(
                        contentPackageDownloader: ContentPackageDownloader,
                        contentPackage: ContentPackage,
                        throwable: Throwable,
                    ) {
                        // Failures are logged at trace level only, with the throwable's toString,
                        // before being forwarded.
                        logger.trace { "[${contentPackage.id}] onDownloadError -> $throwable" }
                        androidContentManager.onDownloadFailed(
                            contentPackageDownloader,
                            contentPackage,
                            throwable,
                        )
                    }
                },
                xarCache = xarCache,
            )
        }
    }

    /**
     * Resolves the package by contentId and throws IllegalArgumentException if it is unknown. The
     * storage then comes from the package's own storageId.
     */
    suspend fun getContentPackageDownloader(contentId: String): ContentPackageDownloader {
        val contentPackage =
            packageDao.findContentPackage(contentId) ?: throw IllegalArgumentException("No package found for $contentId")
        return getContentPackageDownloader(contentPackage, null)
    }

    /**
     * Uses binary units. For example, 1536 gives 1536/1024 = "1.50 KB", 5000000 gives
     * 5000000/1048576 ≈ "4.77 MB", and 1023 gives "1023 B". The decimal separator follows the
     * default locale. Negative values fall through to the plain byte branch.
     */
    fun formatBytes(bytes: Long): String {
        return when {
            bytes >= 1024 * 1024 * 1024 -> String.format(
                Locale.getDefault(),
                "%.2f GB",
                bytes / (1024f * 1024f * 1024f),
            )

            bytes >= 1024 * 1024 -> String.format(
                Locale.getDefault(),
                "%.2f MB",
                bytes / (1024f * 1024f),
            )

            bytes >= 1024 -> String.format(
                Locale.getDefault(),
                "%.2f KB",
                bytes / 1024f,
            )

            else -> String.format(Locale.getDefault(), "%d B", bytes)
        }
    }

    /**
     * The tag holds only the contentId, not the version. It is used both when tagging new requests
     * and when matching existing work to rows.
     */
    private fun getDownloadTag(downloadInfo: PackageDownloadSummary): String {
        return "ContentPackage=${downloadInfo.contentId}"
    }

    private suspend fun resetDownloadStates() {
        packageDownloadDao.resetDownloadStates()
    }

    /**
     * Queries all work tagged with DownloadWorker's class name, which WorkManager adds to each
     * request for that worker, in any of the three unfinished states.
     */
    @OptIn(ExperimentalTime::class)
    private suspend fun scheduleDownloads(downloads: List<PackageDownloadSummary>) {
        logger.info { "[scheduleDownloads] $downloads" }
        val workQuery = WorkQuery.Builder
            .fromTags(listOf(DownloadWorker::class.java.name))
            .addStates(
                listOf(
                    WorkInfo.State.ENQUEUED,
                    WorkInfo.State.RUNNING,
                    WorkInfo.State.BLOCKED,
                ),
            )
            .build()
        val workInfos = measureTimedValue {
            workManagerAdapter.getWorkInfos(workQuery)
        }.let { timedValue ->
            logger.trace { "Querying work took: ${timedValue.duration.inWholeMilliseconds}ms" }
            timedValue.value
        }
        // An empty row list means nothing should be downloading, so every unfinished download job
        // is cancelled.
        if (downloads.isEmpty()) {
            workInfos.forEach { info ->
                logger.trace { "[scheduleDownloads] Stopping download: $info" }
                workManagerAdapter.cancelWorkById(info.id)
            }
            logger.info { "[scheduleDownloads] done" }
            return
        }
        logger.trace { "[scheduleDownloads] Infos: $workInfos" }
        // Work whose tags match none of the current rows is orphaned, because its row was removed,
        // and is cancelled.
        val tags = downloads.map { getDownloadTag(it) }.toSet()
        workInfos.filter { info -> info.tags.none { it in tags } }
            .forEach { info ->
                logger.trace { "[scheduleDownloads] Cancel orphaned work: $info" }
                workManagerAdapter.cancelWorkById(info.id)
            }
        // A row still marked DOWNLOADING but paused has its running work cancelled. Because the
        // row is paused, the enqueue step below skips it.
        downloads.filter { it.state == DownloadState.DOWNLOADING && it.paused }
            .mapNotNull { download ->
                workInfos.firstOrNull { it.tags.contains(getDownloadTag(download)) }?.let { download to it }
            }
            .forEach { (download, workInfo) ->
                logger.trace { "[scheduleDownloads] Pausing download: $download" }
                workManagerAdapter.cancelWorkById(workInfo.id)
            }
        // Work is enqueued only for QUEUED, unpaused rows with no unfinished work carrying their
        // tag, so a repeated emission does not enqueue duplicates.
        downloads.mapNotNull { download ->
            if (download.state == DownloadState.QUEUED && !download.paused &&
                workInfos.none { !it.state.isFinished && it.tags.contains(getDownloadTag(download)) }
            ) {
                download to createWorkRequest(download)
            } else {
                null
            }
        }
            .groupBy { it.first.group }
            .forEach { (group, requests) ->
                requests.forEachIndexed { index, (download, workRequest) ->
                    logger.trace { "[scheduleDownloads] Starting download: $download" }
                    // downloads of a group are spread over at most four chains of unique work
                    val uniqueWorkName = if (group != null) "${group}_${index % 4}" else download.contentId
                    // For example, six queued downloads in group "g" get the names g_0, g_1, g_2,
                    // g_3, g_0, g_1. The fifth therefore waits behind the first. Ungrouped
                    // downloads each get their own chain, named by contentId.
                    logger.trace { "[scheduleDownloads] Starting download: $download, name: $uniqueWorkName" }
                    // APPEND_OR_REPLACE appends to an unfinished chain of the same name. If that
                    // chain ended as failed or cancelled, it is replaced instead, so a new
                    // download does not inherit that failure.
                    workManagerAdapter.enqueueUniqueWork(
                        uniqueWorkName,
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        workRequest,
                    )
                }
            }
        logger.info { "[scheduleDownloads] done" }
    }

    /**
     * The channel is created only if no channel with this id exists, at low importance, with a
     * localized name.
     */
    private fun createNotificationChannel() {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = notificationManager.getNotificationChannel("CHANNEL_ID_DOWNLOADS")
        if (channel == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "CHANNEL_ID_DOWNLOADS",
                    context.getString(R.string.purple_downloads),
                    NotificationManager.IMPORTANCE_LOW,
                ),
            )
        }
    }

    private fun startListeningForChanges() {
        // distinctUntilChanged drops identical lists. The one-second debounce collapses bursts of
        // row writes, such as the four updates in startDownload, into a single scheduling pass.
        packageDownloadDao.observeDownloads()
            .distinctUntilChanged()
            .debounce(1000L)
            .onEach { downloads ->
                try {
                    scheduleDownloads(downloads)
                } catch (e: Exception) {
                    logger.error(e) { "Error during scheduling of downloads: ${e.message}" }
                }
            }
            .catch { e ->
                logger.error(e) { "Error: ${e.message}" }
            }
            .launchIn(scope)
    }

    /**
     * The request carries the contentId as input and runs only while a network is connected. It is
     * tagged with its owner, its content tag and its group; a null group becomes "Group=null".
     */
    private fun createWorkRequest(downloadInfo: PackageDownloadSummary): OneTimeWorkRequest {
        val data = Data.Builder().putString("contentId", downloadInfo.contentId).build()
        return OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setInputData(data)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .addTag("Owner=ContentManager")
            .addTag(getDownloadTag(downloadInfo))
            .addTag("Group=" + downloadInfo.group)
            .build()
    }

    /**
     * Download states are reset before the observer starts, so the first scheduling pass already
     * sees the reset rows.
     */
    suspend fun initialize() {
        initializationState.initialize(stateMutex) {
            logger.trace { "initialize DownloadManager" }
            resetDownloadStates()
            createNotificationChannel()
            startListeningForChanges()
            logger.debug { "initialize DownloadManager done" }
        }
    }

    /**
     * Returns false when either the package or its download row is missing. A FAILED row is first
     * moved back to QUEUED, and marking it paused makes the scheduler cancel its work and not
     * enqueue it.
     */
    suspend fun pauseDownload(contentId: String, waitForPause: Boolean = true): Boolean {
        packageDao.findContentPackage(contentId)?.let { contentPackage ->
            packageDownloadDao.getDownloadInfo(contentPackage.id, contentPackage.version)?.let { packageDownloadSummary ->
                if (packageDownloadSummary.state == DownloadState.FAILED) {
                    packageDownloadDao.setState(
                        contentPackage.id,
                        contentPackage.version,
                        DownloadState.QUEUED,
                    )
                }
                packageDownloadDao.updatePaused(contentPackage.id, contentPackage.version, true)
                // Without waiting, the pause only takes effect through the observer, after the
                // debounce.
                if (!waitForPause) {
                    return true
                }
                // This may create and cache a downloader if none exists yet. The call then
                // suspends until observeDownloading emits false.
                val downloader = getContentPackageDownloader(contentPackage, null)
                downloader.observeDownloading().first { downloading ->
                    return@first !downloading
                }
                return true
            }
        }
        return false
    }

    /**
     * Only writes rows; the observer enqueues the actual work. The cache is cleared even when the
     * package lookup then fails with an IllegalArgumentException.
     */
    suspend fun startDownload(contentId: String, groupKey: String?) {
        // An archive's cached source holds its url with the purchase proof of its time: built anew.
        xarCache.clear()
        packageDao.findContentPackage(contentId)?.let { contentPackage ->
            packageDownloadDao.getDownloadInfo(contentPackage.id, contentPackage.version)?.let {
                packageDownloadDao.updateGroupKey(contentPackage.id, contentPackage.version, groupKey)
                packageDownloadDao.updatePaused(contentPackage.id, contentPackage.version, paused = false)
                packageDownloadDao.setState(contentPackage.id, contentPackage.version, state = DownloadState.QUEUED)
                packageDao.clearFailureCause(contentPackage.id, contentPackage.version)
            }
                ?: packageDownloadDao.insert(
                    DownloadInfo(
                        contentPackage.id,
                        contentPackage.version,
                        state = DownloadState.QUEUED,
                        groupKey = groupKey,
                    ),
                )
        } ?: throw IllegalArgumentException("Package not found")
    }

    /**
     * The companion object supplies the logger used throughout this class.
     */
    companion object : LoggerHolder()
}
