/*
 * Implements ContentManager on Android by tying a Room database, a storage repository, a
 * PackageStore and a DownloadManager together behind suspend methods. getOrCreate builds one
 * instance and launches initialize on its own scope. That call builds each component and hands
 * them to the four-argument initialize, which assigns the lateinit fields and starts them in a
 * fixed order. Nearly every public method first calls waitForInit on initializationState and then
 * delegates. Download callbacks are fanned out to registered ContentPackageListeners, and package
 * state changes from packageStore.events go to ContentManagerListeners. updatePackage and
 * movePackages also move package files on disk while updating the database.
 */
package com.raltalor.purple.android.content.manager

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import app.content.download.ContentFiles
import app.content.download.ContentManager
import app.content.download.ContentManager.MoveOperation
import app.content.download.ContentPackageDownloader
import app.content.download.ContentPackageListener
import app.content.download.ContentStatus
import app.content.download.PackageEvent
import app.content.download.PackageRequestFactory
import app.content.download.StorageRepository
import app.content.download.StorageRepository.StorageEvent
import app.database.ContentFileInfo
import app.database.DownloadInfo
import app.database.FifthMigration
import app.database.FirstMigration
import app.database.FourthMigration
import app.database.SecondMigration
import app.database.SixthMigration
import app.database.ThirdMigration
import app.database.contentPath
import app.database.isValid
import app.database.matchesChecksum
import app.database.packageDirectory
import app.database.versionDirectory
import mu.KLogging as LoggerCompanion
import app.network.http.TaggingSocketFactory
import app.network.http.UserAgentInterceptor
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.commons.ktx.withName
import com.raltalor.purple.android.content.ContentManagerListener
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.InitializationState
import com.raltalor.purple.android.content.initialize
import com.raltalor.purple.android.content.manager.database.ContentDatabase
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.content.manager.database.StorageType
import com.raltalor.purple.android.content.manager.downloads.DownloadManager
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.waitForInit
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * Implementation of a [ContentManager] using [Room].
 *
 * Init via [initialize].
 *
 * @param context the application context
 */
class AndroidContentManager(
    val context: Context,
    val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : ContentManager, ContentPackageListener, WorkManagerHolder {

    /**
     * Created on first access, so building the manager does not touch WorkManager.
     */
    override val workManager by lazy {
        WorkManager.getInstance(context)
    }

    /**
     * Used only as the lock handed to initializationState.initialize.
     */
    private val mutex = Mutex()

    /**
     * Parent job of scope. Because it is a SupervisorJob, a failing child such as the launched
     * initialization or the event collector does not cancel the other children.
     */
    private val supervisor = SupervisorJob()

    /**
     * Scope that is active as long as this manager is active.
     */
    private val scope = createCoroutineScope(supervisor, Dispatchers.IO)
        .withName("AndroidContentManager")

    /**
     * Dispatcher that limits the number of parallel long-running tasks.
     */
    private val dispatcher = dispatcherProvider.createDispatcher("ContentManagerThread", 4)

    /**
     * Assigned only inside the four-argument initialize. Reading it earlier throws
     * UninitializedPropertyAccessException, which is why methods call waitForInit first.
     */
    private lateinit var contentDatabase: ContentDatabase

    private lateinit var storageManager: StorageRepository

    private lateinit var packageStore: PackageStore

    private lateinit var downloadManager: DownloadManager

    /**
     * A synchronized set only guards single calls, so each iteration over it below takes the set's
     * own monitor. Being a HashSet, registering the same listener twice keeps one entry.
     */
    private val contentManagerListeners: MutableSet<ContentManagerListener> =
        Collections.synchronizedSet(HashSet())

    /**
     * Guarded the same way as contentManagerListeners. Every onDownload* callback iterates it
     * under its monitor.
     */
    private val downloadListeners: MutableSet<ContentPackageListener> =
        Collections.synchronizedSet(HashSet())

    /**
     * Passed to packageStore.update in updatePackage and to packageStore.indexPackage in
     * indexPackageNow.
     */
    val stateHandler = FileTypeClassifier()

    /**
     * OkHttp client that can be used for http requests.
     */
    val httpClient: OkHttpClient =
        OkHttpClient.Builder()
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .addInterceptor(
                UserAgentInterceptor.create(
                    "PK Android",
                    context.getString(R.string.content_manager_version)
                )
            )
            .socketFactory(TaggingSocketFactory())
            .build()

    /**
     * Starts as null. Nothing in this class assigns or reads it.
     */
    override var requestFactory: PackageRequestFactory? = null

    /**
     * Forwards only PackageStateChanged events, always with a null payload. An exception from
     * upstream is logged by catch, and the collection then ends, so later events are no longer
     * forwarded. The collection runs in scope until scope is cancelled. It is called once from the
     * initialize block, and each further call would add another collector and duplicate
     * notifications.
     */
    private fun listenForPackageChanges() {
        packageStore.events
            .filterIsInstance<PackageEvent.PackageStateChanged>()
            .onEach { event ->
                notifyContentPackageStateChanged(
                    event.contentPackage,
                    event.oldState,
                    event.newState,
                    null
                )
            }
            .catch { e ->
                logger.error(e) { "Failed to process event" }
            }
            .launchIn(scope)
    }

    /**
     * Tries a cheap rename first. If that fails, as it can across storage volumes, it copies and
     * then deletes the source. It returns false if the parent cannot be created, if both rename
     * and copy fail, or if an exception is thrown, which is logged.
     */
    @Suppress("ReturnCount")
    private fun File.moveTo(targetFile: File): Boolean {
        try {
            // make sure parent directory exists
            targetFile.parentFile?.let { parent ->
                if (!parent.exists()) {
                    // mkdirs returns false for a directory that already exists, so the exists
                    // check above keeps an existing parent from counting as a failure.
                    if (!parent.mkdirs()) {
                        return false
                    }
                }
            }
            // move the file
            if (renameTo(targetFile)) {
                return true
            }
            // copyRecursively with overwrite replaces a partial target from an earlier attempt.
            // The result of deleteRecursively is not checked, so true is returned even if the
            // source is left behind.
            if (copyRecursively(targetFile, overwrite = true)) {
                deleteRecursively()
                return true
            }
        } catch (e: Exception) {
            logger.error(e) { "Could not move $this to $targetFile" }
        }
        return false
    }

    private fun notifyContentPackageStateChanged(
        contentPackage: ContentPackage,
        oldState: ContentStatus,
        newState: ContentStatus,
        payload: Any?,
    ) {
        // Listeners are called synchronously while the set's monitor is held.
        synchronized(contentManagerListeners) {
            for (contentManagerListener in contentManagerListeners) {
                contentManagerListener.onContentPackageStateChanged(
                    contentPackage,
                    oldState,
                    newState,
                    payload
                )
            }
        }
    }

    /**
     * Wait for a download to stop.
     */
    private suspend fun waitForDownloadStop(contentId: String) {
        // Completes on the first false value emitted by observeDownloading.
        val downloader = getContentPackageDownloader(contentId)
        downloader.observeDownloading().first { !it }
    }

    /**
     * Returns the state for the given [contentId] and [contentVersion].
     */
    override suspend fun getPackageState(
        contentId: String,
        contentVersion: Int
    ): ContentStatus {
        // Waits for initialization because packageStore is lateinit.
        initializationState.waitForInit()
        return packageStore.getStateForContentVersion(contentId, contentVersion)
    }

    /**
     * Same result as getPackageState under the other interface name.
     */
    override suspend fun getContentStatus(
        contentId: String,
        contentVersion: Int
    ) = getPackageState(contentId, contentVersion)

    override fun onDownloadStarted(
        contentPackageDownloader: ContentPackageDownloader,
        contentPackage: ContentPackage
    ) {
        // Runs the ContentPackageListener implementation first, then forwards the event to each
        // registered listener.
        super.onDownloadStarted(contentPackageDownloader, contentPackage)

        synchronized(downloadListeners) {
            for (listener in downloadListeners) {
                listener.onDownloadStarted(contentPackageDownloader, contentPackage)
            }
        }
    }

    /**
     * Returns a list of [ContentPackage]s stored in a given [Storage].
     */
    override suspend fun getPackagesForStorage(storageId: String): List<ContentPackage> {
        // Returns packages in the storage whatever their install state.
        // getCompletePackagesForStorage filters by COMPLETE.
        initializationState.waitForInit()
        return contentDatabase.packageDao().listByStorage(storageId)
    }

    /**
     * Starts the download for the given [contentId].
     */
    override suspend fun startDownload(contentId: String, groupKey: String?) {
        // The wait, the logging and the delegation all run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            initializationState.waitForInit()
            logger.trace { "startContentDownload($contentId)" }
            downloadManager.startDownload(contentId, groupKey)
        }
    }

    /**
     * Returns all completely downloaded [ContentPackage]s stored in a given [Storage].
     */
    override suspend fun getCompletePackagesForStorage(storageId: String): List<ContentPackage> {
        initializationState.waitForInit()
        return contentDatabase.packageDao()
            .getContentPackagesByStorageIdAndState(
                storageId,
                PackageInstallState.COMPLETE
            )
    }

    /**
     * Updates an existing [ContentPackage] and add the [packageBundles] which are part of that
     * content package.
     */
    override suspend fun updatePackage(
        contentPackage: ContentPackage,
        packageBundles: List<PackageBundle>,
    ) {
        initializationState.waitForInit()
        logger.info { "Update package $contentPackage" }
        // Preconditions: a package with the same id must already exist, its version must differ
        // from the new one, and it must have a storage. Each failed check throws
        // IllegalStateException before anything is changed.
        val contentId = contentPackage.id
        val oldVersion = packageStore.getContentPackage(contentId)
            ?: error("No old version found")
        check(oldVersion.version != contentPackage.version) {
            "Cannot update to same version (old: ${oldVersion.version}, " +
                "new: ${contentPackage.version})"
        }
        // The new version's directory is placed on the old package's storage, so both paths below
        // are built from oldStorage.
        val oldStorage = packageStore.getStorageForPackage(contentId)
            ?: error("No storage for old package found")

        // update database
        packageStore.update(contentPackage, packageBundles, stateHandler)

        // move files from old version
        val files = packageStore.getContentPackageFilesWithState(contentPackage)
        // Example: if the old version is 3 and the new one is 4, files are taken from version
        // directory 3 and placed into directory 4 of the same storage.
        val oldPath = oldStorage.versionDirectory(contentId, oldVersion.version)
        val path = oldStorage.versionDirectory(contentId, contentPackage.version)
        // The file list was read after the database update, so it describes the new version. Each
        // file whose name matches is reused from the old directory.
        for (file in files) {
            val oldFile = File(oldPath, file.fileName)
            if (!oldFile.exists()) {
                continue
            }
            // The checks run from cheap to expensive: the size comparison first, then isValid,
            // then the checksum, which reads the old file. Any mismatch leaves that file unreused.
            if (oldFile.length() != file.size || !file.isValid() || !file.matchesChecksum(oldFile)) {
                continue
            }
            logger.debug { "Update file ${file.fileName} from old version" }
            // file already exists, move existing file and update state in database
            val targetFile = File(path, file.fileName)

            // A failed move skips only this file. The old file is still removed when oldPath is
            // deleted at the end.
            if (!oldFile.moveTo(targetFile)) {
                logger.warn { "Cannot move ${oldFile.path} to ${targetFile.path}" }
                continue
            }
            // Only files that were actually moved get the COMPLETE state.
            packageStore.setStateForPackageFile(file.bundleId, file.path, FileState.COMPLETE)
        }

        // if all files are complete, set state accordingly
        val isComplete = files.all {
            val targetFile = File(path, it.fileName)
            targetFile.exists() && targetFile.length() == it.size
        }
        // Example: if the new version lists files a and b, and only a was reused, b is missing
        // from the disk, so the state is not set. The old version directory is deleted in either
        // case.
        if (isComplete) {
            packageStore.setStateForContentVersion(
                contentPackage,
                PackageInstallState.COMPLETE
            )
        }

        // delete old files
        oldPath.deleteRecursively()
    }

    override fun onDownloadFinished(
        contentPackageDownloader: ContentPackageDownloader,
        contentPackage: ContentPackage
    ) {
        // Runs the interface implementation first, then notifies each registered listener.
        super.onDownloadFinished(contentPackageDownloader, contentPackage)

        synchronized(downloadListeners) {
            for (listener in downloadListeners) {
                listener.onDownloadFinished(contentPackageDownloader, contentPackage)
            }
        }
    }

    override fun onDownloadFailed(
        contentPackageDownloader: ContentPackageDownloader,
        contentPackage: ContentPackage,
        throwable: Throwable
    ) {
        // Runs the interface implementation first, then passes the same throwable to each
        // registered listener.
        super.onDownloadFailed(contentPackageDownloader, contentPackage, throwable)

        synchronized(downloadListeners) {
            for (listener in downloadListeners) {
                listener.onDownloadFailed(contentPackageDownloader, contentPackage, throwable)
            }
        }
    }

    /**
     * Does not wait for initialization, so calling it before storageManager is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun observeStorageEvents(): SharedFlow<StorageEvent> {
        return storageManager.observeStorageEvents()
    }

    /**
     * Moves a list of packages to another storage.
     *
     * @param packages list of packages to move
     * @param toStorage target storage
     */
    override suspend fun movePackages(
        packages: List<ContentPackage>,
        toStorage: Storage
    ): Flow<MoveOperation> = flow {
        // The flow is cold: nothing below runs until it is collected, and then it runs on the
        // limited dispatcher. The target storage is read again from the database, and
        // requireNotNull throws if it is unknown.
        initializationState.waitForInit()
        val storageDao = contentDatabase.storageDao()
        val to = requireNotNull(storageDao.getStorage(toStorage.id))
        check(storageManager.isStorageMounted(to)) { "toStorage is not available" }

        try {
            // Example with 3 packages: the flow emits (true,0,3), (true,1,3), (true,2,3) and
            // (false,3,3). With an empty list, only (true,0,0) is emitted.
            emit(MoveOperation(inProgress = true, current = 0, total = packages.size))
            packages.forEachIndexed { index, contentPackage ->
                logger.trace { "Moving package ${index + 1}/${packages.size}: $contentPackage" }
                // The source storage comes from each package's own storageId, so a single call can
                // move packages from different storages.
                val fromStorage = requireNotNull(storageDao.getStorage(contentPackage.storageId))
                val fromFile = fromStorage.packageDirectory(contentPackage)
                val toFile = to.packageDirectory(contentPackage)
                toFile.parentFile?.mkdirs()

                // a marker file (<newFileName>.moving) flags an unfinished move operation
                val marker = File(toFile.parentFile, "${toFile.name}.moving")
                // createNewFile returns false for an existing file, so the exists check lets a
                // rerun after an interrupted move reuse the leftover marker instead of failing.
                if (!marker.exists()) {
                    if (!marker.createNewFile()) {
                        throw IOException("Could not create move marker")
                    }
                }

                // overwrite replaces files left by an earlier interrupted copy.
                if (!fromFile.copyRecursively(toFile, overwrite = true)) {
                    throw IOException("Could not copy $fromFile to $toFile")
                }
                // The database points to the new storage before the marker and the source are
                // removed. If a failure happens before this line, the source files are still in
                // place.
                packageStore.setStorageForPackage(contentPackage, to)

                // The marker is removed only after the copy and the storage update have both
                // succeeded. The source is deleted afterwards, and that result is not checked.
                if (!marker.delete()) {
                    throw IOException("Could not delete move marker")
                }
                fromFile.deleteRecursively()
                emit(MoveOperation(inProgress = index + 1 < packages.size, current = index + 1, total = packages.size))
            }
        } catch (e: Exception) {
            // Logs the failure and rethrows it, so the collector receives the exception. Packages
            // already moved stay moved.
            logger.error(e) { "Failed move operation to ${to.path}" }
            throw e
        }
    }.flowOn(dispatcher)

    /**
     * Stops the download for the given [contentId].
     */
    override suspend fun pauseDownload(contentId: String): Boolean {
        // Returns the result of pauseDownload. When that result is true, this call suspends until
        // the downloader reports it has stopped.
        initializationState.waitForInit()
        logger.info { "Pause download of $contentId" }
        val result = downloadManager.pauseDownload(contentId)
        // wait until download is stopped
        if (result) {
            waitForDownloadStop(contentId)
        }
        return result
    }

    /**
     * Add a new [ContentPackage] to the [storageId] and add the [packageBundles] which are part of that
     * content package.
     */
    override suspend fun addPackage(
        storageId: String,
        contentPackage: ContentPackage,
        packageBundles: List<PackageBundle>,
    ): ContentPackage {
        initializationState.waitForInit()
        logger.debug { "addPackage($contentPackage, $storageId)" }
        // Throws IllegalStateException if the storage id is unknown, before anything is stored.
        val storage = checkNotNull(storageManager.findStorage(storageId)) {
            "No storage with id $storageId"
        }
        packageStore.add(storage, contentPackage, packageBundles)
        // Returns the row read back from packageStore rather than the argument. It throws if the
        // package cannot be read back.
        return checkNotNull(packageStore.getContentPackage(contentPackage.id))
    }

    /**
     * Find a [Storage] by its id.
     * @param id storage id
     */
    override suspend fun getStorage(id: String): Storage? {
        initializationState.waitForInit()
        return storageManager.findStorageById(id)
    }

    /**
     * Returns all known [Storage]s.
     */
    override suspend fun getStorages(): List<Storage> {
        initializationState.waitForInit()
        // Returns all known storages. getAvailableStorages returns only mounted ones.
        return storageManager.listStorages()
    }

    /**
     * Returns whether the given [Storage] is available.
     *
     * @param storage storage to check
     */
    override suspend fun isStorageAvailable(storage: Storage): Boolean {
        initializationState.waitForInit()
        return storageManager.isStorageMounted(storage)
    }

    /**
     * Returns all available [Storage]s.
     */
    override suspend fun getAvailableStorages(): List<Storage> = withContext(Dispatchers.IO) {
        initializationState.waitForInit()
        return@withContext storageManager.listMountedStorages()
    }

    /**
     * Returns the [Storage] for accessing the internal storage.
     */
    override suspend fun getInternalStorage(): Storage {
        // Gets initialization waiting through getStorages. first throws NoSuchElementException if
        // no INTERNAL storage exists.
        return getStorages().first { it.type == StorageType.INTERNAL }
    }

    /**
     * Updates the download timestamp of the package to [System.currentTimeMillis].
     *
     * @param contentId content Id
     */
    override suspend fun updateDownloadTimestamp(contentId: String) {
        initializationState.waitForInit()
        // The timestamp is in milliseconds since the epoch.
        packageStore.updateDownloadTimestamp(contentId, System.currentTimeMillis())
    }

    /**
     * Returns the list of all [ContentPackage].
     */
    override suspend fun getPackages(): List<ContentPackage> {
        initializationState.waitForInit()
        return contentDatabase.packageDao().getAll()
    }

    override suspend fun getPackageIds(): List<String> {
        initializationState.waitForInit()
        return contentDatabase.packageDao().getPackageIds()
    }

    /**
     * Initializes the ContentManager
     * call before using
     */
    suspend fun initialize() = withContext(dispatcher) {
        // One XarCache instance is shared by the package store and the download manager.
        val xarCache = XarCache(this@AndroidContentManager, httpClient)
        // initialize room storage
        val database = Room
            .databaseBuilder(
                context,
                ContentDatabase::class.java,
                "content.db"
            )
            .addMigrations(FirstMigration)
            .addMigrations(SecondMigration)
            .addMigrations(ThirdMigration)
            .addMigrations(FourthMigration)
            .addMigrations(FifthMigration)
            .addMigrations(SixthMigration)
            .build()

        // initialize storage manager (internal/external)
        val storageEnumerator = AndroidStorageEnumerator(context)
        // Receives the same database and dispatcherProvider that this manager uses.
        val storageManager = AndroidStorageManager(
            context,
            database,
            storageEnumerator,
            dispatcherProvider = dispatcherProvider
        )

        // initialize package store
        val packageStore = PackageStore(
            storageManager = storageManager,
            contentDatabase = database,
            dispatcherProvider = dispatcherProvider,
            xarCache = xarCache,
        )

        val connectivityService = ConnectivityServiceImpl(context)
        // Receives this manager along with the shared database, connectivity service and XarCache.
        val downloadManager = DownloadManager(
            context,
            this@AndroidContentManager,
            database,
            connectivityService,
            xarCache = xarCache,
            dispatcherProvider = dispatcherProvider,
        )
        // Builds the components here and then delegates to the overload, which stores them and
        // starts them.
        initialize(
            database,
            storageManager,
            packageStore,
            downloadManager
        )
    }

    /**
     * Returns the list of download infos.
     */
    @Suppress("UNUSED")
    override suspend fun getDownloads(): List<DownloadInfo> {
        initializationState.waitForInit()
        return contentDatabase.packageDownloadDao().getAllDownloads()
    }

    /**
     * Starts as UNINITIALIZED. The methods above only read it at call time, so it being declared
     * below them does not matter.
     */
    private var initializationState: MutableStateFlow<InitializationState> =
        MutableStateFlow(InitializationState.UNINITIALIZED)

    /**
     * Sets the given components and initializes them.
     */
    @Suppress("LongParameterList")
    suspend fun initialize(
        database: ContentDatabase,
        storageManager: StorageRepository,
        packageStore: PackageStore,
        downloadManager: DownloadManager
    ) {
        // The fields are assigned before the steps below run. After that come storage refresh,
        // package store initialization, event listening and download manager initialization, in
        // this order, all inside the block run with mutex.
        this.initializationState.initialize(this.mutex) {
            // define dependencies
            this.contentDatabase = database
            this.storageManager = storageManager
            this.packageStore = packageStore
            this.downloadManager = downloadManager

            storageManager.refreshStorages()
            packageStore.initialize()
            listenForPackageChanges()
            downloadManager.initialize()
        }
    }

    /**
     * Returns immediately without waiting. The wait is deferred into the suspend providers that
     * DefaultContentProvider invokes later.
     */
    override fun getContentFiles(contentId: String): ContentFiles {
        val contentPackageDownloaderProvider: suspend () -> ContentPackageDownloader = {
            initializationState.waitForInit()
            downloadManager.getContentPackageDownloader(contentId)
        }
        val contentDatabaseProvider: suspend () -> ContentDatabase = {
            initializationState.waitForInit()
            contentDatabase
        }
        return DefaultContentProvider(
            this,
            contentPackageDownloaderProvider,
            contentDatabaseProvider,
            contentId
        )
    }

    /**
     * Returns a [ContentPackage] based on [partialId]. This can also be a partial id
     * (e.g. start of an UUID)
     * @return an existing package or null if no package with the given id exists
     */
    override suspend fun findPackageByPartialId(partialId: String): ContentPackage? {
        initializationState.waitForInit()
        // Returns null when no package matches.
        return contentDatabase.packageDao().findByPartialId(partialId)
    }

    /**
     * Registers the [ContentPackageListener] to be notified about download events.
     */
    override fun addPackageListener(listener: ContentPackageListener) {
        // Takes the same monitor that the callbacks hold while iterating, so adding a listener
        // never overlaps with a notification.
        synchronized(downloadListeners) {
            downloadListeners.add(listener)
        }
    }

    /**
     * Exposes packageStore only after initialization has been awaited.
     */
    suspend fun packageStore(): PackageStore {
        initializationState.waitForInit()
        return packageStore
    }

    override suspend fun removePackage(contentId: String, packageVersion: Int) {
        withContext(Dispatchers.IO) {
            initializationState.waitForInit()
            try {
                // If no storage is known for the package, only the contentPath location below is
                // deleted.
                packageStore.getStorageForPackage(contentId)?.let {
                    it.versionDirectory(contentId, packageVersion)
                        .deleteRecursively()
                }
                val path: File = contentPath(context, contentId, packageVersion)
                if (path.exists() && !path.deleteRecursively()) {
                    logger.warn { "Could not remove path" }
                }
            } finally {
                // In finally, so the database entry for this version is removed even if a delete
                // step above throws.
                packageStore.removeVersion(contentId, packageVersion)
            }
        }
    }

    /**
     * Returns packageStore.events without waiting, so it fails if called before initialization.
     */
    override fun observePackageEvents(): Flow<PackageEvent> {
        return packageStore.events
    }

    override fun onDownloadProgress(
        contentPackage: ContentPackage,
        progress: Int,
        speed: Long,
        time: Long
    ) {
        // Unlike the other download callbacks, this one only forwards to registered listeners and
        // has no super call.
        synchronized(downloadListeners) {
            for (listener in downloadListeners) {
                listener.onDownloadProgress(contentPackage, progress, speed, time)
            }
        }
    }

    /**
     * Registers a [ContentManagerListener] to get informed about content package state changes.
     * @param listener listener to register
     */
    override fun registerListener(listener: ContentManagerListener) {
        // Listeners added here are called for every package state change that
        // listenForPackageChanges forwards.
        synchronized(contentManagerListeners) {
            contentManagerListeners.add(listener)
        }
    }

    /**
     * Triggers the indexing of the given package
     *
     * @param contentId content id to index
     */
    override suspend fun indexPackageNow(contentId: String) {
        initializationState.waitForInit()
        // Does nothing when no package with this id exists.
        packageStore.getContentPackage(contentId)?.let { contentPackage ->
            logger.info { "indexPackageNow($contentPackage)" }
            packageStore.indexPackage(contentPackage, stateHandler)
        }
    }

    override suspend fun getContentPackageFilesWithState(
        contentId: String,
        version: Int
    ): List<ContentFileInfo> {
        initializationState.waitForInit()
        // Reads the files for the given version, not only the current one.
        return packageStore.getContentPackageFilesWithState(contentId, version)
    }

    /**
     * Returns the [ContentPackage] with the given [contentId].
     */
    override suspend fun getPackage(contentId: String): ContentPackage? {
        initializationState.waitForInit()
        // Returns null when no package has this id.
        return contentDatabase.packageDao().findContentPackage(contentId)
    }

    override suspend fun getContentPackageDownloader(contentId: String): ContentPackageDownloader {
        initializationState.waitForInit()
        return downloadManager.getContentPackageDownloader(contentId)
    }

    /**
     * LoggerCompanion supplies the logger used throughout this class.
     */
    companion object : LoggerCompanion() {
        /**
         * Holds the single instance, which is built from applicationContext.
         */
        @SuppressLint("StaticFieldLeak") // Only application context is used
        private var instance: AndroidContentManager? = null

        /**
         * Returns the content manager instance; creating it starts its initialization.
         * @param appContext application context
         */
        @Synchronized
        fun getOrCreate(appContext: Context): AndroidContentManager =
            instance ?: let {
                // The instance is stored and returned before initialization finishes. Methods that
                // call waitForInit cover that gap.
                AndroidContentManager(
                    appContext.applicationContext
                ).also { manager ->
                    instance = manager
                    // Initialization runs asynchronously in the manager's scope. A thrown
                    // exception is only logged, because getOrCreate has already returned.
                    manager.scope.launch {
                        try {
                            manager.initialize()
                        } catch (e: Exception) {
                            logger.error(e) { "Initialization failed" }
                        }
                    }
                }
            }
    }
}
