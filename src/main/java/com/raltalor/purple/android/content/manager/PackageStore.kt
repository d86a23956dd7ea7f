/*
 * Keeps the install, download and file state of content packages in a Room database and turns it
 * into ContentStatus values that are published on a shared event flow. Most operations first wait
 * for initialize(), which runs a package JSON migration for each mounted storage and then starts
 * collecting storage mount and eject events. Methods that change state read the status before and
 * after the database write and emit a PackageStateChanged carrying both, so listeners see the
 * transition. Per-content-id mutexes keep indexing and updates of the same package from
 * interleaving. Pkar bundles are opened through XarCache, and their non-directory entries are
 * classified into PackageFile rows.
 */
package com.raltalor.purple.android.content.manager

import androidx.room.withTransaction
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import kotlinx.coroutines.sync.withLock as withSuspendingLock
import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.InitializationState
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.initialize
import com.raltalor.purple.android.content.waitForInit
import com.raltalor.purple.android.content.manager.database.ContentDatabase
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.ContentPackageDao
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.database.PackageBundleDao
import com.raltalor.purple.android.content.manager.database.PackageDao
import com.raltalor.purple.android.content.manager.database.PackageFileDao
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.content.manager.database.StorageDao
import app.content.download.ContentStatus
import app.content.download.PackageEvent
import app.content.download.StorageRepository
import app.content.download.StorageRepository.StorageEvent
import dispatchers.DispatcherProvider
import app.database.ContentFileInfo
import app.database.PackageFile
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import mu.KLogging as Logging
import org.json.JSONArray
import org.json.JSONObject

/**
 * The store's only coroutine scope is used just for the storage event collector started in
 * listenForStorageChanges(). All other work runs in the caller's coroutine, mostly switched to the
 * IO dispatcher.
 */
class PackageStore(
    private val storageManager: StorageRepository,
    internal val contentDatabase: ContentDatabase,
    private val dispatcherProvider: DispatcherProvider,
    private val xarCache: XarCache,
) {

    companion object : Logging()

    /**
     * Each DAO is fetched from the database lazily on first access, so constructing the store does
     * not call any DAO accessor.
     */
    private val storageDao: StorageDao by lazy { contentDatabase.storageDao() }

    internal val packageDao: PackageDao by lazy { contentDatabase.packageDao() }

    internal val packageBundleDao: PackageBundleDao by lazy { contentDatabase.packageBundleDao() }

    internal val packageFileDao: PackageFileDao by lazy { contentDatabase.packageFileDao() }

    private val packageDownloadDao: ContentPackageDao by lazy { contentDatabase.packageDownloadDao() }

    /**
     * With no replay and an effectively unbounded extra buffer, emit never suspends on slow
     * subscribers. An event emitted while nobody is collecting is dropped, so listeners must
     * subscribe before the changes they care about.
     */
    internal val events: MutableSharedFlow<PackageEvent> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * Handed to initialize() together with initializationState, so that concurrent initialize()
     * calls share one lock.
     */
    private val initializationMutex = Mutex()

    /**
     * Every accessor that calls waitForInit() reads this flow before it touches the database.
     */
    private val initializationState = MutableStateFlow(InitializationState.UNINITIALIZED)

    /**
     * Guards packageMutexes, a plain map that is not safe for concurrent access on its own.
     */
    private val packageMutex = Mutex()

    /**
     * One Mutex per content id, created on demand. In this class entries are never removed, so
     * each id keeps its mutex for the lifetime of the store.
     */
    private val packageMutexes = mutableMapOf<String, Mutex>()

    private val scope = createCoroutineScope(SupervisorJob(), dispatcherProvider.default)

    /**
     * getOrPut runs under the global lock, so two concurrent callers with the same id get the same
     * Mutex instead of each creating one. Returning from inside withLock still releases the lock.
     */
    private suspend fun getPackageMutex(contentId: String): Mutex {
        packageMutex.withLock {
            return packageMutexes.getOrPut(contentId) {
                Mutex()
            }
        }
    }

    /**
     * A missing storage row throws an IllegalStateException from checkNotNull. For a package whose
     * storage exists but is not mounted, the result is Stopped even when its stored state is
     * COMPLETE.
     */
    private suspend fun getStateForContentPackage(contentPackage: ContentPackage): ContentStatus {
        initializationState.waitForInit()
        val id = contentPackage.id
        val storageId = contentPackage.storageId
        val storage = checkNotNull(storageDao.getStorage(storageId)) { "Storage with id $storageId for package $id not found" }
        // When the storage is not mounted, the stored install state is not consulted and Stopped
        // is reported directly.
        if (!storageManager.isStorageMounted(storage)) {
            return ContentStatus.Stopped
        }
        val version = contentPackage.version
        val contentPackageState = packageDao.getState(id, version)
        val state = contentPackageState.toContentPackageState(id, version)
        return state
    }

    /**
     * Maps the stored install state to a ContentStatus and queries the download and file tables
     * only for the states that need them. An explicit cause takes precedence over any cause stored
     * in the database.
     */
    private suspend fun PackageInstallState.toContentPackageState(
        contentId: String,
        contentVersion: Int,
        cause: DownloadFailureCause? = null
    ): ContentStatus {
        return when (this) {
            PackageInstallState.UNKNOWN -> ContentStatus.Cancelled
            PackageInstallState.COMPLETE -> ContentStatus.Completed
            PackageInstallState.ADDED -> ContentStatus.Idle
            // The Indexing flag only records whether a download record exists for this id and
            // version.
            PackageInstallState.INDEXING -> {
                val isDownloadAvailable = packageDownloadDao.getDownloadInfo(contentId, contentVersion) != null
                ContentStatus.Indexing(isDownloadAvailable)
            }
            // Without an explicit cause, the package row's failureCause is used. This is null when
            // the package row itself is missing.
            PackageInstallState.INDEXING_FAILED -> {
                ContentStatus.IndexingFailed(
                    if (cause != null) {
                        cause
                    } else {
                        packageDao.getContentPackage(contentId, contentVersion)?.let { contentPackage ->
                            contentPackage.failureCause
                        }
                    })
            }
            // The failure cause is read from the download record first and from the package row
            // second. The cause argument overrides both.
            PackageInstallState.INCOMPLETE -> {
                val downloadInfo = packageDownloadDao.getDownloadInfo(contentId, contentVersion)
                val failureCause = downloadInfo?.failureCause
                    ?: packageDao.getFailureCause(contentId, contentVersion)
                ContentStatus.Incomplete(
                    downloadState = downloadInfo?.state ?: DownloadState.NONE,
                    paused = downloadInfo?.paused ?: false,
                    progress = downloadInfo?.progress ?: run {
                        // Fallback progress when no download record gives one: the percentage of
                        // files in COMPLETE state. Multiplying before the integer division keeps
                        // small ratios from truncating to 0. For example, 3 of 8 complete gives
                        // 300 / 8 = 37. No files gives 0.
                        val files = packageFileDao.getFiles(contentId, contentVersion)
                        if (files.isNotEmpty()) {
                            (files.count { it.state == FileState.COMPLETE } * 100) / files.size
                        } else 0
                    },
                    failureCause = cause ?: failureCause
                )
            }
        }
    }

    suspend fun getPackageBundles(contentPackage: ContentPackage): List<PackageBundle> {
        initializationState.waitForInit()
        return packageBundleDao.list(contentPackage.id, contentPackage.version)
    }

    /**
     * Gets the files for a path in a given content package version, with their state.
     *
     * @param contentId the content package id.
     * @param version the version of the content package.
     * @param path the path of the files.
     * @return a list of [ContentFileInfo] with the state of each file
     */
    suspend fun getPackageFileWithState(
        contentId: String,
        version: Int,
        path: String,
    ): List<ContentFileInfo> {
        initializationState.waitForInit()
        return packageFileDao.getFilesByPath(contentId, version, path)
    }

    /**
     * A version with no package row reports Cancelled, the same status an UNKNOWN install state
     * maps to.
     */
    suspend fun getStateForContentVersion(contentId: String, version: Int): ContentStatus {
        initializationState.waitForInit()
        val contentPackage = packageDao.getContentPackage(contentId, version) ?: return ContentStatus.Cancelled
        return getStateForContentPackage(contentPackage)
    }

    /**
     * The lookup uses the content id alone, without a version. Returns null when no package is
     * found or its storage row is missing.
     */
    suspend fun getStorageForPackage(id: String): Storage? {
        initializationState.waitForInit()
        val cp = packageDao.findContentPackage(id) ?: return null
        val storage = storageDao.getStorage(cp.storageId)
        return storage
    }

    /**
     * Destructuring takes id and version, the first two ContentPackage components, as seen in the
     * constructor call in parseContentPackage. This method holds the same per-id mutex as
     * update(), so indexing and updating one package never overlap. Each file row is inserted by a
     * separate insert call.
     */
    suspend fun indexPackage(pkg: ContentPackage, packageFileMapper: FileClassifier): Unit = withContext(dispatcherProvider.io) {
        logger.info { "Indexing package $pkg" }
        initializationState.waitForInit()
        val (id, version) = pkg
        val mutex = getPackageMutex(id)
        mutex.withSuspendingLock {
            val pkarBundles = packageBundleDao.list(id, version).pkars()
            loadPkarFiles(pkarBundles, packageFileMapper).forEach(packageFileDao::insert)
        }
    }

    /**
     * Migration finishes for all mounted storages before the storage event collector is started.
     * The collector is launched, not awaited, so initialize() returns without waiting for any
     * storage events.
     */
    suspend fun initialize() {
        initializationState.initialize(initializationMutex) {
            logger.debug { "Initializing package store" }
            val validStorages = storageManager.listMountedStorages()
            logger.info { "Found storages: $validStorages" }
            for (storage in validStorages) {
                migratePackageJson(storage)
            }
            logger.info { "Package migration done" }

            listenForStorageChanges()

            logger.info { "Package store initialized" }
        }
    }

    /**
     * Exposes the events as a read-only SharedFlow so callers cannot emit.
     */
    fun getEvents(): SharedFlow<PackageEvent> {
        return events.asSharedFlow()
    }

    /**
     * Returns false when the package row is missing or the delete affects no rows. Throws if the
     * package's storage row is missing.
     */
    suspend fun removeVersion(id: String, version: Int): Boolean {
        return withContext(dispatcherProvider.io) {
            initializationState.waitForInit()
            val contentPackage = packageDao.getContentPackage(id, version) ?: return@withContext false
            val storage = storageDao.getStorage(contentPackage.storageId)
                ?: error("No storage for package $contentPackage found")

            // The state is read before the delete because the row it comes from is gone
            // afterwards.
            val contentPackageState = packageDao.getState(id, version)

            val removeVersion = packageDao.removeVersion(id, version) != 0
            if (!removeVersion) {
                return@withContext false
            }

            val state = contentPackageState.toContentPackageState(id, version)
            // Both events carry a copy of the package marked UNKNOWN. The state change is emitted
            // before the removal.
            events.emit(PackageEvent.PackageStateChanged(contentPackage.copy(state = PackageInstallState.UNKNOWN), state, ContentStatus.Cancelled))
            events.emit(PackageEvent.PackageRemoved(storage, contentPackage.copy(state = PackageInstallState.UNKNOWN)))
            return@withContext true
        }
    }

    /**
     * Both statuses go through getStateForContentPackage, so on an unmounted storage old and new
     * are both Stopped, and the event shows no change even though the cause was stored.
     */
    suspend fun setDownloadFailed(contentPackage: ContentPackage, cause: DownloadFailureCause) = withContext(dispatcherProvider.io) {
        initializationState.waitForInit()
        logger.warn { "Download of $contentPackage failed: $cause" }
        val oldStatus = getStateForContentPackage(contentPackage)
        packageDownloadDao.setFailureCause(contentPackage.id, contentPackage.version, cause)
        val newStatus = getStateForContentPackage(contentPackage)
        events.emit(PackageEvent.PackageStateChanged(contentPackage, oldStatus, newStatus))
    }

    /**
     * Progress is written and announced directly as a progress event, without computing a before
     * and after status.
     */
    suspend fun setDownloadProgress(contentPackage: ContentPackage, progress: Int) = withContext(dispatcherProvider.io) {
        initializationState.waitForInit()
        packageDownloadDao.updateProgress(contentPackage.id, contentPackage.version, progress)
        events.emit(PackageEvent.PackageDownloadProgressChanged(contentPackage, progress))
    }

    suspend fun setDownloadState(contentPackage: ContentPackage, state: DownloadState) = withContext(dispatcherProvider.io) {
        initializationState.waitForInit()
        // NONE is rejected with an IllegalArgumentException. In the status mapping, NONE is what a
        // missing download record reads as.
        require(state != DownloadState.NONE) { "'NONE' cannot be used as new state" }
        logger.info { "Setting download state of $contentPackage to $state" }
        val (id, version) = contentPackage
        val oldStatus = getStateForContentPackage(contentPackage)
        packageDownloadDao.setState(id, version, state)
        val newStatus = getStateForContentPackage(contentPackage)
        events.emit(PackageEvent.PackageStateChanged(contentPackage, oldStatus, newStatus))
    }

    /**
     * Unlike the download setters, this reads the stored install state directly and does not check
     * whether the storage is mounted. The cause is applied only when computing the new status, so
     * it overrides stored causes there but not in the old status.
     */
    suspend fun setStateForContentVersion(
        contentPackage: ContentPackage,
        state: PackageInstallState,
        cause: DownloadFailureCause? = null
    ) = withContext(dispatcherProvider.io) {
        initializationState.waitForInit()
        logger.debug { "Setting state of $contentPackage to $state (cause: $cause)" }
        val (contentId, version) = contentPackage
        val oldState = packageDao.getState(contentId, version).toContentPackageState(contentId, version)
        packageDao.setState(contentId, version, state, cause)
        val newState = packageDao.getState(contentId, version).toContentPackageState(contentId, version, cause)
        // The event carries a copy of the package with the new install state, while the caller's
        // instance keeps its old state.
        events.emit(PackageEvent.PackageStateChanged(contentPackage.copy(state = state), oldState, newState))
        return@withContext
    }

    /**
     * A file is identified by bundle id and path. No event is emitted for file state changes.
     */
    suspend fun setStateForPackageFile(bundleId: String, path: String, fileState: FileState) {
        initializationState.waitForInit()
        packageFileDao.setFileState(bundleId, path, fileState)
    }

    suspend fun setPackageFileState(packageFile: PackageFile, fileState: FileState) {
        setStateForPackageFile(packageFile.bundleId, packageFile.path, fileState)
    }

    /**
     * The old storage comes from the passed package's storageId, so the caller must pass the
     * package as it was before the move. Listeners see a removal from the old storage followed by
     * an addition to the new one.
     */
    suspend fun setStorageForPackage(contentPackage: ContentPackage, storage: Storage) = withContext(dispatcherProvider.io) {
        initializationState.waitForInit()
        val existingPackageStorage = storageDao.getStorage(contentPackage.storageId)
            ?: error("Storage with id ${contentPackage.storageId} for package ${contentPackage.id} not found")
        packageDao.updateStorageId(contentPackage.id, contentPackage.version, storage.id)
        events.emit(PackageEvent.PackageRemoved(existingPackageStorage, contentPackage.copy(state = PackageInstallState.UNKNOWN)))
        events.emit(PackageEvent.PackageAdded(storage, contentPackage))
    }

    /**
     * Bundle rows and their extracted file rows are written in one transaction under the per-id
     * mutex. If reading a pkar fails, the transaction does not commit, so the new bundles and
     * files are not saved.
     */
    suspend fun update(contentPackage: ContentPackage, bundles: List<PackageBundle>, packageFileMapper: FileClassifier): Unit =
        withContext(dispatcherProvider.io) {
            logger.warn { "Updating package $contentPackage" }
            initializationState.waitForInit()
            val mutex = getPackageMutex(contentPackage.id)
            mutex.withSuspendingLock {
                contentDatabase.withTransaction {
                    packageBundleDao.insert(bundles)
                    loadPkarFiles(bundles.pkars(), packageFileMapper).forEach(packageFileDao::insert)
                }
            }
        }

    /**
     * Only the content id is passed, with no version.
     */
    suspend fun updateDownloadTimestamp(contentId: String, timestamp: Long) {
        initializationState.waitForInit()
        packageDownloadDao.updateTimestamp(contentId, timestamp)
    }

    /**
     * The package and its bundle rows are inserted in one transaction. The ADDED state is set
     * afterwards, outside it, which emits a PackageStateChanged before the PackageAdded event.
     */
    suspend fun add(storage: Storage, contentPackage: ContentPackage, bundles: List<PackageBundle>) =
        withContext(dispatcherProvider.io) {
            logger.info { "Adding package $contentPackage" }
            initializationState.waitForInit()
            val assetBundles = bundles.assets()
            val pkarBundles = bundles.pkars()
            contentDatabase.withTransaction {
                packageDao.insert(contentPackage)
                packageBundleDao.insert(assetBundles.toList())
                packageBundleDao.insert(pkarBundles.toList())
            }

            setStateForContentVersion(contentPackage, PackageInstallState.ADDED)
            events.emit(PackageEvent.PackageAdded(storage, contentPackage))
        }

    suspend fun getContentPackage(contentId: String): ContentPackage? {
        initializationState.waitForInit()
        return packageDao.findContentPackage(contentId)
    }

    /**
     * Returns the stored file rows without state details; getContentPackageFilesWithState returns
     * them with their state.
     */
    suspend fun getContentPackageFiles(contentPackage: ContentPackage): List<PackageFile> {
        initializationState.waitForInit()
        return packageFileDao.loadFiles(contentPackage.id, contentPackage.version)
    }

    suspend fun getContentPackageFilesWithState(contentPackage: ContentPackage): List<ContentFileInfo> {
        return getContentPackageFilesWithState(contentPackage.id, contentPackage.version)
    }

    /**
     * Gets all files with their state for a given package and version.
     *
     * @param contentId the package id
     * @param version the version of the package.
     * @return the files of the package version with their state.
     */
    suspend fun getContentPackageFilesWithState(contentId: String, version: Int): List<ContentFileInfo> {
        initializationState.waitForInit()
        return packageFileDao.getFileStates(contentId, version)
    }

    suspend fun getPackageBundle(packageBundleId: String): PackageBundle? {
        initializationState.waitForInit()
        return packageBundleDao.get(packageBundleId)
    }

    /**
     * The keys id, version and packageContents are required, and the org.json getters throw a
     * JSONException when one is missing. displayName is optional. The package starts as UNKNOWN
     * and this method does not write anything to the database.
     */
    internal fun parseContentPackage(storageId: String, storageJson: JSONObject): Pair<ContentPackage, List<PackageBundle>> {
        val displayName = storageJson.optString("displayName", "")
        val contentId = storageJson.getString("id")
        val version = storageJson.getInt("version")
        val state = PackageInstallState.UNKNOWN
        val contentPackage = ContentPackage(contentId, version, displayName, storageId, state)
        val bundleJson = storageJson.getJSONArray("packageContents")
        val bundles = parsePackageBundles(contentPackage, bundleJson)
        return contentPackage to bundles
    }

    /**
     * Each element must be an object with id, fileName and expectedSize. The uri is read with
     * optString, so a missing uri does not throw.
     */
    private fun parsePackageBundles(contentPackage: ContentPackage, bundlesJson: JSONArray): List<PackageBundle> {
        val bundles = ArrayList<PackageBundle>()
        for (json in bundlesJson) {
            val id = json.getString("id")
            val fileName = json.getString("fileName")
            val size = json.getLong("expectedSize")
            val uri = json.optString("uri")
            bundles.add(PackageBundle(id, fileName, size, contentPackage.id, contentPackage.version, uri))
        }
        return bundles
    }

    // Iterates over the objects of a JSON array
    private operator fun JSONArray.iterator(): Iterator<JSONObject> {
        // Lets the for loop in parsePackageBundles walk the array. getJSONObject throws when an
        // element is not an object.
        return (0 until length())
            .asSequence()
            .map { getJSONObject(it) }
            .iterator()
    }

    /**
     * Matches the four per-package names case-insensitively. For example, with package id abc, the
     * name toc-ABC.xml matches the TOC entry.
     */
    internal fun isPackageMetadataFile(fileName: String, packageId: String): Boolean {
        return fileName.equals("pages-$packageId.xml", ignoreCase = true) ||
            fileName.equals("TOC-$packageId.xml", ignoreCase = true) ||
            fileName.equals("text-$packageId.css", ignoreCase = true) ||
            fileName.equals("bundle-$packageId.xml", ignoreCase = true)
    }

    internal fun loadPkarFiles(
        pkarBundles: Sequence<PackageBundle>,
        packageFileMapper: FileClassifier,
    ): List<PackageFile> {
        // Directory entries are skipped and every other entry becomes one PackageFile through the
        // classifier. The final toList opens every bundle's xar source before this method returns.
        return pkarBundles.flatMap { pkar ->
            xarCache.getOrCreateXarSource(pkar)
                .entries
                .asSequence()
                .filter { xarEntry -> !xarEntry.isDirectory }
                .map { xarEntry -> packageFileMapper.map(pkar, xarEntry) }
        }.toList()
    }

    /**
     * The two-argument call resolves to a separate migratePackageJson that takes the store, not to
     * this member, so it does not recurse.
     */
    private suspend fun migratePackageJson(storage: Storage) = withContext(dispatcherProvider.io) {
        migratePackageJson(this@PackageStore, storage)
    }

    /**
     * The database is queried inside the collector for each event. An exception thrown there would
     * end this collection, and nothing here starts it again.
     */
    private fun listenForStorageChanges() {
        storageManager.observeStorageEvents().onEach { event ->
            logger.debug { "Storage event: $event" }
            when (event) {
                is StorageEvent.StorageEject -> {
                    val storage = event.storage
                    // The statuses come from the stored install state, not from
                    // getStateForContentPackage, because that method would report Stopped for an
                    // unmounted storage and hide the state being left or restored.
                    val packagesWithStorage = packageDao.listByStorage(storage.id)
                    for (contentPackage in packagesWithStorage) {
                        val state = packageDao.getState(contentPackage.id, contentPackage.version)
                            .toContentPackageState(contentPackage.id, contentPackage.version)
                        // On eject, each package on that storage reports a move from its stored
                        // state to Stopped.
                        events.emit(
                            PackageEvent.PackageStateChanged(
                                contentPackage,
                                state,
                                ContentStatus.Stopped
                            )
                        )
                    }
                }
                is StorageEvent.StorageMount -> {
                    val storage = event.storage
                    // Reported from each package's stored state, even if that state was already
                    // reported before the eject.
                    val packagesWithStorage = packageDao.listByStorage(storage.id)
                    for (contentPackage in packagesWithStorage) {
                        val state = packageDao.getState(contentPackage.id, contentPackage.version)
                            .toContentPackageState(contentPackage.id, contentPackage.version)
                        // On mount, the transition is reversed: from Stopped back to the stored
                        // state.
                        events.emit(
                            PackageEvent.PackageStateChanged(
                                contentPackage,
                                ContentStatus.Stopped,
                                state,
                            )
                        )
                    }
                }
            }
        }.launchIn(scope)
    }
}
