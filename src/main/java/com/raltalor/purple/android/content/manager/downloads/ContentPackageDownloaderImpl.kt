/*
 * Runs the download of one package version. startDownloading runs one call at a time under
 * downloadMutex: it indexes the package if needed, records DOWNLOADING and checks connectivity and
 * free space. It then launches one coroutine per incomplete file, sharing four semaphore permits,
 * and finally records COMPLETE or a failure cause. downloadPackage fetches a single file on demand
 * outside that mutex. downloadXarEntry and downloadPackageFile each hold a lock for the file's
 * path, so calls for the same path run one after the other.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.content.download.ContentPackageDownloader
import app.content.download.ContentPackageListener
import app.database.ContentFileInfo
import app.database.ContentPaths
import app.database.versionDirectory
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.network.NetworkException
import com.raltalor.purple.android.content.DownloadException
import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.DownloadProgress
import com.raltalor.purple.android.content.manager.FileDownloader
import com.raltalor.purple.android.content.manager.PackageStore
import com.raltalor.purple.android.content.manager.Tachometer
import com.raltalor.purple.android.content.manager.XarCache
import com.raltalor.purple.android.content.manager.httpFailure
import com.raltalor.purple.android.content.manager.indexPackageContent
import com.raltalor.purple.android.content.manager.toFailureCause
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.xar.XarSource
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import mu.KLogging as LoggerHolder

/**
 * Downloads the files of one package version into [storage]: XAR bundles entry by entry, other
 * bundles as plain files, the files with the highest priority first, a few at a time.
 */
class ContentPackageDownloaderImpl(
    private val manager: AndroidContentManager,
    val contentPackage: ContentPackage,
    private val connectivityService: ConnectivityService,
    private val storage: Storage,
    private val listener: ContentPackageListener,
    private val xarCache: XarCache,
) : ContentPackageDownloader {

    /**
     * True while a startDownloading call runs; the finally block resets it even on failure or
     * cancellation.
     */
    private val downloading = MutableStateFlow(false)

    /**
     * A second startDownloading waits until the first returns and then rereads the file rows, so
     * files the first run completed are skipped.
     */
    private val downloadMutex = Mutex()

    private val fileLocks = mutableMapOf<String, Mutex>()

    /**
     * The map itself is not thread-safe, so lookup and creation happen under its monitor, and
     * every call for a path gets the same Mutex.
     */
    private fun fileLock(path: String): Mutex = synchronized(fileLocks) { fileLocks.getOrPut(path) { Mutex() } }

    private var startTime = 0L

    /**
     * One counter for every transfer of this downloader, including single files from
     * downloadPackage; publish divides its total by the elapsed seconds.
     */
    private val tachometer = Tachometer()

    /** The folder the package version's files are written to. */
    val targetDirectory: File
        get() = storage.versionDirectory(contentPackage.id, contentPackage.version)

    /** Turns the progress of single files into the package's progress. */
    val progressCallback = ProgressCallback()

    suspend fun packageStore(): PackageStore = manager.packageStore()

    override fun observeDownloading(): StateFlow<Boolean> = downloading.asStateFlow()

    /** Indexes the package (its files from the bundles and the XAR tables of contents) unless done. */
    suspend fun prepareDownload() {
        val store = packageStore()
        val state = store.packageDao.getState(contentPackage.id, contentPackage.version)
        // Indexing runs only for ADDED, INDEXING and INDEXING_FAILED, so a package still marked
        // INDEXING or marked INDEXING_FAILED is indexed again, and any other state counts as
        // already indexed.
        if (state == PackageInstallState.ADDED || state == PackageInstallState.INDEXING || state == PackageInstallState.INDEXING_FAILED) {
            store.indexPackageContent(contentPackage, contentPackage.id, contentPackage.version, manager.stateHandler)
        }
    }

    /** Downloads all files still missing; fails with a [DownloadException] that carries the cause. */
    override suspend fun startDownloading() = downloadMutex.withLock {
        downloading.value = true
        startTime = System.currentTimeMillis()
        val store = packageStore()
        try {
            // The listener hears of the start before indexing, so a failure while indexing reaches
            // onDownloadFailed after onDownloadStarted.
            listener.onDownloadStarted(this, contentPackage)
            prepareDownload()
            // DOWNLOADING is stored before the offline and space checks, so if either check fails
            // the catch below overwrites it through setDownloadFailed.
            store.setDownloadState(contentPackage, DownloadState.DOWNLOADING)
            if (!connectivityService.isConnected()) {
                logger.warn(OfflineDownloadMessage(this))
                // The catch below wraps this in a DownloadException unless it already is one.
                throw NetworkException("Offline")
            }
            // This runs after indexing because the sizes it sums come from the indexed file rows.
            checkSpaceRequirements()
            val files = store.getContentPackageFilesWithState(contentPackage)
            val missing = files.filterNot(IsCompleteSelector).sortedWith(DescendingFileComparator<ContentFileInfo>())
            val bundles = store.getPackageBundles(contentPackage).associateBy { it.id }
            // For example, files of 100, 300 and 600 bytes with only the first one complete give
            // start(1000, 100), so the percentage counts from 100 of 1000 bytes.
            progressCallback.start(files.sumOf { it.size }, files.filter(IsCompleteSelector).sumOf { it.size })
            val semaphore = Semaphore(PARALLEL_DOWNLOADS)
            // One FileDownloader serves every file of this run, and all of them count on the same
            // tachometer.
            val downloader = FileDownloader(manager.httpClient, tachometer)
            // coroutineScope returns only after every launched download ends; an exception from
            // one download cancels the others and is rethrown here into the catch blocks.
            coroutineScope {
                missing.forEachIndexed { index, file ->
                    launch {
                        // The file's index in the sorted list keys its running byte count in
                        // progressCallback.
                        performDownloadWithSemaphore(semaphore, this@ContentPackageDownloaderImpl, file, bundles,
                            { _, downloaded, total -> progressCallback.reportProgress(contentPackage, index, downloaded, total) }, downloader)
                        // Reached only when the download call returns normally; the file's full
                        // size is then added to the completed bytes.
                        progressCallback.fileCompleted(contentPackage, file.size)
                    }
                }
            }
            // Reached only after every file coroutine has ended.
            store.setStateForContentVersion(contentPackage, PackageInstallState.COMPLETE)
            store.setDownloadState(contentPackage, DownloadState.COMPLETE)
            logger.info(DownloadCompletedMessage(this))
            listener.onDownloadFinished(this, contentPackage)
        } catch (e: CancellationException) {
            // Cancellation is rethrown unchanged, so it keeps propagating and is not stored as a
            // download failure.
            throw e
        } catch (e: Exception) {
            // Keeps the original exception as the cause; e.message may be null.
            val failure = if (e is DownloadException) e else DownloadException(e.message, e)
            store.setDownloadFailed(contentPackage, failure.toFailureCause())
            listener.onDownloadFailed(this, contentPackage, failure)
            // Callers always receive a DownloadException for any failure other than cancellation.
            throw failure
        } finally {
            downloading.value = false
        }
    }

    /** Downloads the one file at [path] now, for a reader that needs it before the rest. */
    override suspend fun downloadPackage(path: String) {
        // Does not take downloadMutex, so it can run during a full download; the per-path lock
        // keeps the two from writing the same file at once.
        val store = packageStore()
        prepareDownload()
        // The query may return several rows, so the row with exactly this path is picked; if there
        // is none, FileNotFoundException is thrown.
        val file = store.getPackageFileWithState(contentPackage.id, contentPackage.version, path)
            .firstOrNull { it.path == path } ?: throw java.io.FileNotFoundException(path)
        // Skips only when the row is COMPLETE and the file exists, so a COMPLETE row whose file
        // was deleted is downloaded again.
        if (file.state == FileState.COMPLETE && File(targetDirectory, path).isFile) return
        logger.debug(MissingFileAvailableMessage(this, file))
        // A missing bundle row throws IllegalStateException naming the bundle id.
        val bundle = checkNotNull(store.getPackageBundle(file.bundleId)) { "No bundle ${file.bundleId}" }
        val noProgress = DownloadProgress.Listener { _, _, _ -> }
        if (ContentPaths.isXarBundle(bundle)) {
            downloadXarEntry(file.bundleName, bundle, file, targetDirectory, noProgress)
        } else {
            downloadPackageFile(bundle, file, targetDirectory, noProgress, FileDownloader(manager.httpClient, tachometer))
        }
    }

    /** Writes the XAR entry [fileState] of [bundle] to [targetDirectory] and checks its checksum. */
    suspend fun downloadXarEntry(
        bundleName: String,
        bundle: PackageBundle,
        fileState: ContentFileInfo,
        targetDirectory: File,
        downloadProgressListener: DownloadProgress.Listener,
    ): Unit = fileLock(fileState.path).withLock {
        val target = File(targetDirectory, fileState.path)
        // Checked under the path lock, using the state of the fileState passed in rather than a
        // fresh read.
        if (fileState.state == FileState.COMPLETE && target.isFile) {
            logger.debug(SkippedExistingFileMessage(this, fileState.path))
            return
        }
        val source: XarSource = xarCache.getOrCreateXarSource(bundle)
        // A linear search of the table of contents by exact path.
        val entry = source.entries.firstOrNull { it.path == fileState.path }
            ?: throw java.io.FileNotFoundException("${fileState.path} not in $bundleName")
        // Parent folders are created first because the entry path can contain subfolders.
        target.parentFile?.mkdirs()
        var written = 0L
        // outputStream() replaces any existing content, so an earlier partial copy is written over
        // from the start.
        source.openEntry(entry).use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    written += read
                    // Each chunk is recorded as it is written, so the speed includes bytes still
                    // in flight.
                    tachometer.record(read.toLong())
                    downloadProgressListener.onProgress(0, written, fileState.size)
                }
            }
        }
        val checksum = entry.data?.extractedChecksum
        // The finished file is read back and checked; entries without an extracted checksum skip
        // the check.
        if (checksum != null && !target.inputStream().use { XarSource.checksumMatches(checksum, it) }) {
            // On a mismatch the file is deleted and the row is left not complete.
            target.delete()
            throw IOException("Checksum mismatch for ${fileState.path}")
        }
        // Marked COMPLETE only once the data and its checksum are in place.
        packageStore().setStateForPackageFile(fileState.bundleId, fileState.path, FileState.COMPLETE)
    }

    /** Downloads the plain bundle [bundle] as the file [fileState], resuming a partial file. */
    internal suspend fun downloadPackageFile(
        bundle: PackageBundle,
        fileState: ContentFileInfo,
        targetDirectory: File,
        downloadProgressListener: DownloadProgress.Listener,
        downloader: FileDownloader,
    ): Unit = fileLock(fileState.path).withLock {
        val target = File(targetDirectory, fileState.path)
        target.parentFile?.mkdirs()
        // The URL comes from the same request factory that XarCache uses; without one,
        // checkNotNull throws IllegalStateException.
        val url = checkNotNull(manager.requestFactory) { "No request factory set" }.createRequest(bundle)
        // bundle.size is passed as the expected size of the whole file.
        val result = downloader.downloadUrl(url, target, bundle.size)
        when {
            // Cancellation is checked before success and ends the call with a
            // CancellationException rather than a failure.
            result.cancelled -> {
                logger.info(DownloadCancelledMessage(contentPackage, result))
                throw CancellationException("Download cancelled")
            }
            !result.success -> {
                logger.warn(DownloadFailedMessage(contentPackage, result))
                // A partial target is kept only when the bundle size is known, that is above 0;
                // with a size of 0 or less it is deleted.
                if (bundle.size <= 0) {
                    logger.warn(DownloadFailedUnknownSizeMessage(contentPackage, bundle))
                    target.delete()
                }
                // Throws the exception that httpFailure builds from the error code and message.
                throw httpFailure(result.errorCode, result.errorMessage)
            }
        }
        logger.debug(DownloadSuccessMessage(contentPackage, result))
        downloadProgressListener.onProgress(0, result.targetFileSize, bundle.size)
        packageStore().setStateForPackageFile(fileState.bundleId, fileState.path, FileState.COMPLETE)
    }

    /** Fails with [NotEnoughFreeSpaceException] when the storage cannot hold the files still missing. */
    suspend fun checkSpaceRequirements() {
        // For example, an incomplete 500-byte file with 200 bytes already on disk adds 300, and a
        // file whose size selector returns null adds 0 minus what is on disk.
        val needed = packageStore().getContentPackageFilesWithState(contentPackage)
            .filterNot(IsCompleteSelector)
            .sumOf { file -> (CheckSpaceSizeSelector(file) ?: 0L) - (File(targetDirectory, file.path).takeIf { it.isFile }?.length() ?: 0L) }
        val free = storage.usableSpace
        // When the needed and free space are equal, the check passes.
        if (needed > free) {
            throw NotEnoughFreeSpaceException(needed, free)
        }
    }

    /**
     * Sums the bytes of the finished files and of the files under way, and reports the
     * percentage to the package store and the listener.
     */
    inner class ProgressCallback {
        /**
         * All four fields are read and written only under this object's monitor.
         */
        private var totalBytes = 0L
        private var completedBytes = 0L
        private val running = mutableMapOf<Int, Long>()
        /**
         * Starts at -1 so the first publish after start always reports, even at 0%.
         */
        private var lastProgress = -1

        @Synchronized
        fun start(total: Long, completed: Long) {
            totalBytes = total
            completedBytes = completed
            running.clear()
            lastProgress = -1
        }

        /**
         * total is unused; only the bytes downloaded so far for file fileIndex are kept.
         */
        fun reportProgress(contentPackage: ContentPackage, fileIndex: Int, downloaded: Long, total: Long) {
            // The lock covers only the map update; publish takes the lock again itself and calls
            // the listener outside it.
            synchronized(this) { running[fileIndex] = downloaded }
            publish(contentPackage)
        }

        /**
         * The package store learns of a new percentage only here, and only when it changed;
         * reportProgress updates just the listener.
         */
        suspend fun fileCompleted(contentPackage: ContentPackage, size: Long) {
            synchronized(this) {
                completedBytes += size
                running.clear()
            }
            publish(contentPackage)?.let { packageStore().setDownloadProgress(contentPackage, it) }
        }

        /**
         * Returns the new percentage, or null when it equals the last one, so the listener and the
         * store see each value once.
         */
        private fun publish(contentPackage: ContentPackage): Int? {
            val progress = synchronized(this) {
                val done = completedBytes + running.values.sum()
                // Gives the integer percentage of bytes done, clamped to 0 through 100; for
                // example, 250 of 1000 gives 25, and with no bytes to download the result is 100.
                val value = if (totalBytes > 0) (done * 100 / totalBytes).toInt().coerceIn(0, 100) else 100
                // This return leaves publish itself, because synchronized takes an inline lambda.
                if (value == lastProgress) return null
                lastProgress = value
                value
            }
            // At least one second, so the division below never divides by zero; for example,
            // 3,000,000 bytes after 6 seconds give 500,000 bytes per second.
            val seconds = ((System.currentTimeMillis() - startTime) / 1000).coerceAtLeast(1)
            listener.onDownloadProgress(contentPackage, progress, tachometer.totalBytes / seconds, seconds)
            return progress
        }
    }

    companion object : LoggerHolder() {
        private const val PARALLEL_DOWNLOADS = 4
    }
}

/**
 * Prepares the download before marking it QUEUED, so the stored state never shows queued for an
 * unprepared download.
 */
private suspend fun ContentPackageDownloaderImpl.startQueuedDownload() {
    // If preparing throws, the state is never set, so it keeps whatever it was before.
    prepareDownload()
    packageStore().setDownloadState(contentPackage, DownloadState.QUEUED)
}
