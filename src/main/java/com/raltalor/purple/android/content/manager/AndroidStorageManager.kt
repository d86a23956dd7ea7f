package com.raltalor.purple.android.content.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.commons.ktx.withName
import com.raltalor.purple.android.content.InitializationState
import com.raltalor.purple.android.content.initialize
import com.raltalor.purple.android.content.waitForInit
import com.raltalor.purple.android.content.manager.database.ContentDatabase
import com.raltalor.purple.android.content.manager.database.Storage
import dispatchers.DispatcherProvider
import mu.KLogging as Logger
import app.content.download.StorageRepository
import app.content.download.StorageRepository.StorageEvent
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex

/**
 * Android implementation of [StorageRepository] for managing storage volumes.
 */
internal class AndroidStorageManager(
    private val context: Context,
    private val contentDatabase: ContentDatabase,
    private val storageEnumerator: StorageEnumerator,
    private val dispatcherProvider: DispatcherProvider
) : StorageRepository {

    companion object : Logger()

    /**
     * mutex used during initialization.
     */
    private val mutex = Mutex()

    /**
     * Current initialization state.
     */
    private var initializationState = MutableStateFlow(InitializationState.UNINITIALIZED)

    /**
     * Cached storage volumes.
     */
    private val cachedStorages = mutableListOf<Storage>()

    /**
     * Publishes events about changes to the storage volumes.
     */
    private val storageEvents = MutableSharedFlow<StorageEvent>()

    /**
     * Receiver to receive media mount/eject notifications.
     */
    private val mediaMountReceiver by lazy { MediaMountReceiver() }

    /**
     * DAO to access the database.
     */
    private val storageDao by lazy { contentDatabase.storageDao() }

    /**
     * [CompletableJob] of the [CoroutineScope] where this manager's coroutines are alive.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * [CoroutineScope] where this manager's coroutines will do their work.
     */
    private val scope: CoroutineScope =
        createCoroutineScope(job, dispatcherProvider.io).withName("AndroidStorageManager")

    /**
     * Ensure that the content directory of the storage exists.
     */
    private fun ensureContentPath(storage: Storage) {
        storage.contentPath.run {
            // The directory is created only if it is missing. A failing mkdirs turns into an
            // IOException so the caller can skip this storage.
            if (!isDirectory) {
                if (!mkdirs()) {
                    throw IOException("Cannot create content path for ${storage.path}")
                }
            }
        }
    }

    /**
     * Create `.nomedia` file in this storage volume to tell the Android system that media contents
     * (pictures, music, video) of this volume should not be scanned and shown in galleries for example.
     */
    private fun createNoMediaFile(storage: Storage) {
        // createNewFile leaves an existing file untouched, so preparing the same storage again is
        // harmless.
        File(storage.path, ".nomedia").createNewFile()
    }

    /**
     * Find available storage devices(s).
     */
    private fun enumerateStorages(): List<Storage> = storageEnumerator.enumerate()

    /**
     * Create the content directory and `.nomedia` file and store the storage in the database.
     */
    private fun prepareStorage(storage: Storage) {
        ensureContentPath(storage)
        createNoMediaFile(storage)
        storageDao.insert(storage)
    }

    /**
     * Initialize all storages.
     *
     * Each enumerated storage is prepared and added to the cache if that succeeds.
     */
    private fun initializeStorages() {
        // A storage that fails preparation is logged and skipped, so one bad volume does not stop
        // the others from being initialized.
        enumerateStorages().forEach { storage ->
            try {
                prepareStorage(storage)
                // A storage is added to the cache only after its directory, marker file and
                // database row have all been created.
                cachedStorages.add(storage)
            } catch (exception: Exception) {
                logger.warn(exception) { "Could not initialize storage path: $storage" }
                CrashReportManager.logWarning(
                    "Could not initialize storage path: $storage"
                )
            }
        }
    }

    /**
     * Register receiver for media events.
     */
    private fun registerMediaReceiver() {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_EJECT)
            addAction(Intent.ACTION_MEDIA_REMOVED)
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
            // Without a data scheme, media broadcasts, which carry file URIs, would not match this
            // filter.
            addDataScheme("file")
        }
        context.registerReceiver(mediaMountReceiver, filter)
    }

    /**
     * Listens for events when other storages are (un)mounted and handles them by emitting events about
     * [StorageEvent.StorageMount]s or [StorageEvent.StorageEject]s.
     */
    private fun listenForStorageChanges() {
        mediaMountReceiver.getEvents()
            .flatMapLatest { event ->
                when (event) {
                    is MediaMountReceiver.MediaMountEvent.Eject -> {
                        logger.debug { "Eject: $event" }
                        // Matching is by substring: a cached storage matches when its path
                        // contains the ejected path, and only the first match is removed and
                        // reported.
                        val storage = cachedStorages.firstOrNull { it.path.contains(event.path.path) }
                        storage?.let {
                            logger.debug { "Removed $it" }
                            cachedStorages.remove(it)
                            flowOf(StorageEvent.StorageEject(storage))
                        } ?: emptyFlow()
                    }
                    is MediaMountReceiver.MediaMountEvent.Mount -> {
                        logger.debug { "Mount: $event" }
                        // Storages are enumerated again rather than taken from the cache, so a
                        // volume mounted after initialization can be found. Every enumerated
                        // storage whose path contains the mounted path is prepared, and those
                        // prepared successfully are cached and reported.
                        val storage = enumerateStorages().filter { it.path.contains(event.path.path) }
                        val prepared = storage.filter {
                            // An exception thrown here is caught, as in initializeStorages, so a
                            // failing preparation skips only that storage.
                            try {
                                prepareStorage(it)
                                cachedStorages.add(it)
                            } catch (exception: Exception) {
                                logger.warn(exception) { "Could not initialize storage path: $it" }
                                false
                            }
                        }
                        prepared.map { StorageEvent.StorageMount(it) }.asFlow()
                    }
                }
            }
            .onEach {
                logger.trace { "EMIT: $it" }
                storageEvents.emit(it)
            }
            .launchIn(scope)
    }

    /**
     * Unlike findStorageById, this does not wait for initialization and may run before storages
     * are inserted.
     */
    override suspend fun findStorage(id: String): Storage? =
        storageDao.getStorage(id)

    override suspend fun listStorages(): List<Storage> {
        initializationState.waitForInit()
        return storageDao.getAllStorages()
    }

    override fun observeStorageEvents(): SharedFlow<StorageEvent> = storageEvents.asSharedFlow()

    override suspend fun listMountedStorages(): List<Storage> {
        initializationState.waitForInit()
        // Only database entries whose id is also in the cache are returned, so storages that are
        // stored but not currently mounted are left out.
        return storageDao
            .getAllStorages()
            .asSequence()
            .filter { dbStorage ->
                cachedStorages.any { it.id == dbStorage.id }
            }
            .toList()
    }

    override suspend fun refreshStorages() {
        // Running the body through initialize with the mutex keeps callers that use waitForInit
        // suspended until the work completes.
        initializationState.initialize(mutex) {
            logger.debug { "initialize AndroidStorageManager" }
            initializeStorages()
            registerMediaReceiver()
            listenForStorageChanges()
            // The receiver is registered and the listener started before this check, so they stay
            // active even when initialization fails for lack of storages.
            if (cachedStorages.isEmpty()) {
                throw Exception("No storage paths available: $cachedStorages")
            }
            logger.info { "initialize AndroidStorageManager done" }
        }
    }

    override suspend fun isStorageMounted(storage: Storage): Boolean {
        initializationState.waitForInit()
        // The result only reports whether the storage is currently cached. The cache itself is not
        // changed.
        return cachedStorages.contains(storage)
    }

    override suspend fun findStorageById(id: String): Storage? {
        initializationState.waitForInit()
        return storageDao.getStorage(id)
    }

    /**
     * Receiver for media eject and mount events.
     */
    internal class MediaMountReceiver : BroadcastReceiver() {

        sealed class MediaMountEvent {
            data class Eject(val path: File) : MediaMountEvent()
            data class Mount(val path: File) : MediaMountEvent()
        }

        /**
         * A buffer of one with DROP_OLDEST lets tryEmit from onReceive always succeed without
         * suspending. When events arrive faster than they are collected, older events are
         * discarded.
         */
        private val events = MutableSharedFlow<MediaMountEvent>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        fun getEvents(): SharedFlow<MediaMountEvent> = events.asSharedFlow()

        override fun onReceive(context: Context, intent: Intent) {
            logger.debug { "onReceive for intent: $intent" }
            when (intent.action) {
                Intent.ACTION_MEDIA_REMOVED,
                Intent.ACTION_MEDIA_EJECT,
                Intent.ACTION_MEDIA_BAD_REMOVAL -> File(intent.data!!.path!!).let {
                    events.tryEmit(MediaMountEvent.Eject(it))
                }
                Intent.ACTION_MEDIA_MOUNTED -> File(intent.data!!.path!!).let {
                    events.tryEmit(MediaMountEvent.Mount(it))
                }
            }
        }
    }

    /**
     * Data object for serializing storage information.
     */
    internal data class StorageInfo(
        @SerializedName(value = "uuid", alternate = ["a"]) // unique identifier
        val uuid: String = UUID.randomUUID().toString()
    )
}
