/*
 * Keeps a directory of resource files under the app's files dir up to date and looks files up in
 * it with locale fallback. update runs in the manager's own coroutine scope and under a mutex.
 * updateLocked then compares the stored timestamp, the bundled one and the one in the app config.
 * From that it chooses to keep the current files, download a zip, or extract a bundled asset zip.
 * Each choice runs a BaseUpdateResourcesTask subclass that writes the zip, extracts it to a temp
 * dir and swaps that into place. Listeners added through addListener are told of the success or
 * failure of every update.
 */
package com.raltalor.purple.android.resources

import android.app.Application
import com.raltalor.purple.android.AndroidResources
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.commons.ktx.runInScope
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.ResourcesConfig
import com.raltalor.purple.android.resources.ResourceStore.ResourceCallback
import mu.KLogging as Logger
import zip.ZipExtractor
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import dispatchers.DispatcherProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import app.storage.PersistentDataService
import results.UpdateResult
import app.ResourceKeys
import app.locale.LocaleProvider

class PurpleAppResourcesManager(
    private val application: Application,
    private val androidResources: AndroidResources,
    private val persistentDataService: PersistentDataService,
    private val configurationManager: ConfigurationManager,
    private val connectivityService: ConnectivityService,
    private val okHttpClient: OkHttpClient,
    private val localeProvider: LocaleProvider,
    private val dispatcherProvider: DispatcherProvider,
) : ResourceStore {

    /**
     * A SupervisorJob means a failing child coroutine does not cancel the scope, so later updates
     * can still run.
     */
    private val job: CompletableJob = SupervisorJob()

    private val scope =
        createCoroutineScope(job, dispatcherProvider.createDispatcher("PurpleAppResourcesManager"))

    /**
     * Listeners can be added while a notification loop runs without a
     * ConcurrentModificationException, and adding the same callback twice has no effect.
     */
    private val listeners: MutableSet<ResourceCallback> = CopyOnWriteArraySet()

    /**
     * Serializes updates so two runs never write resources.zip, resources_temp or resources at the
     * same time.
     */
    private val mutex = Mutex()

    /**
     * Returns the file with the given `fileName`.
     * Localized files are preferred to default ones.
     *
     * @param fileName Some file name
     * @return the file with the given `fileName`, or `null` if none exists
     * @throws IllegalArgumentException if [fileName] is `blank`
     */
    override fun getFile(fileName: String): File? {
        // A blank name fails with IllegalArgumentException before any disk access.
        require(fileName.isNotBlank()) { "Invalid fileName provided" }
        val resourcesDir = resourcesDir
        // listFiles returns null when the directory is missing or unreadable; that case becomes an
        // empty array, so only the exact and default folders are tried.
        val localeFolders = resourcesDir.listFiles { obj: File -> obj.isDirectory } ?: emptyArray()
        // Sorting by path makes the prefix scan below deterministic: when several region folders
        // match, the alphabetically first one that holds the file wins.
        Arrays.sort(localeFolders)
        // Try to get the device locale to first look for the correct folder
        val locale = localeProvider.getLocale()
        // For locale de_AT the lookup order is resources/de_AT, resources/de, then any de_* folder
        // such as de_CH, and finally resources/default.
        var countryCodeFolder = File(resourcesDir, locale.toString())
        var file = File(countryCodeFolder, fileName)
        if (file.exists()) {
            return file
        }
        val languageFolder = File(resourcesDir, locale.language)
        file = File(languageFolder, fileName)
        if (file.exists()) {
            return file
        }
        // For language "de" this builds ^de_.+, which matches de_CH but not the bare de folder
        // already tried above.
        val pattern = Pattern.compile(String.format(Locale.ENGLISH, "^%s_.+", locale.language))
        for (localeFolder in localeFolders) {
            val folderName = localeFolder.name
            countryCodeFolder = File(localeFolder, fileName)
            // The variable is reused here to hold the candidate file inside each locale folder,
            // not a folder.
            if (pattern.matcher(folderName).matches() && countryCodeFolder.exists()) {
                return countryCodeFolder
            }
        }
        // ok, default fallback it is
        val defaultFolder = File(resourcesDir, "default")
        file = File(defaultFolder, fileName)
        // Null when not even the default folder has the file.
        return file.takeIf { it.exists() }
    }

    /**
     * Checks if a file with the given `fileName` exists
     * @param fileName Some file name
     * @return if a file with the given `fileName` exists
     */
    override fun exists(fileName: String): Boolean {
        // Runs the full fallback lookup, so it costs as much as getFile.
        return getFile(fileName) != null
    }

    override fun addListener(listener: ResourceCallback) {
        listeners.add(listener)
    }

    /**
     * Computed on every access and never created here; it only exists after a task has renamed
     * resources_temp into it.
     */
    val resourcesDir: File
        /**
         * Gets the directory in which the resources are located
         * @return the directory in which the resources are located
         */
        get() = File(application.filesDir, "resources")

    /**
     * Template for all update sources: subclasses only supply openStream, while call performs the
     * shared write, extract and swap sequence.
     */
    abstract class BaseUpdateResourcesTask(
        private val application: Application,
        protected val androidResources: AndroidResources,
        private val dispatcherProvider: DispatcherProvider,
    ) {
        @Throws(IOException::class)
        protected abstract fun openStream(): InputStream

        // All file and network work runs on the IO dispatcher.
        suspend fun call(): UpdateResult {
            return withContext(dispatcherProvider.io) {
                // download the file
                val filesDir = application.filesDir
                val zipFile = File(filesDir, "resources.zip")
                val tempResourcesDir = File(filesDir, "resources_temp")

                try {
                    // The whole stream is copied into resources.zip before extraction; both
                    // streams are closed by use even when copying fails.
                    zipFile.outputStream().use {
                        openStream().use {stream ->
                            stream.copyTo(it)
                        }
                    }
                    // extract
                    if (tempResourcesDir.exists() && !tempResourcesDir.deleteRecursively()) {
                        throw IOException("Old resources could not be deleted")
                    }
                    if (!tempResourcesDir.mkdirs()) {
                        throw IOException("Could not create temp resourcesDir")
                    }
                    // Extracting into the temp dir keeps the current resources readable through
                    // getFile until the swap below.
                    ZipExtractor(zipFile).extractTo(tempResourcesDir.absolutePath)

                    // move to final dir (replace if necessary)
                    val resourcesDir = File(filesDir, "resources")
                    // The old directory is deleted so the rename can take its name; the delete
                    // result is not checked, so a delete failure only shows up when the rename
                    // fails.
                    if (resourcesDir.exists()) {
                        resourcesDir.deleteRecursively()
                    }
                    if (!tempResourcesDir.renameTo(resourcesDir)) {
                        throw IOException("Could not move new resources to final destination")
                    }

                    UpdateResult.success()
                } catch (ioException: IOException) {
                    logger().error(ioException) { "Error updating resources: ${ioException.message}" }
                    UpdateResult.failure(Exception("Resources update failed", ioException))
                }
            }
        }

        // Gives subclasses access to the application, which is a private field in this class.
        protected fun getApplication(): Application {
            return this.application
        }
    }

    /**
     * Downloads the archive from the URL in the resources config.
     */
    private class DownloadResourcesTask(
        application: Application,
        androidResources: AndroidResources,
        dispatcherProvider: DispatcherProvider,
        private val resourcesConfig: ResourcesConfig,
        private val okHttpClient: OkHttpClient,
    ): BaseUpdateResourcesTask(application, androidResources, dispatcherProvider) {
        @Throws(IOException::class)
        override fun openStream(): InputStream {
            val request = Request.Builder()
                .url(resourcesConfig.url)
                .build()
            // execute blocks the thread, which is acceptable because call invokes openStream on
            // the IO dispatcher.
            val response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                return response.body!!.byteStream()
            } else {
                // A non-2xx response becomes an IOException with message and code, which call
                // turns into a failure result.
                throw IOException(String.format("Could not load resources: %s (%d)", response.message, response.code))
            }
        }
    }

    /**
     * Reads the default_resources.zip asset, the fallback when the config reports a lastModified
     * of 0 or nothing better is available.
     */
    private class DefaultResourcesTask(
        application: Application,
        androidResources: AndroidResources,
        dispatcherProvider: DispatcherProvider
    ): BaseUpdateResourcesTask(application, androidResources, dispatcherProvider) {
        @Throws(IOException::class)
        override fun openStream(): InputStream {
            return androidResources.openAsset("default_resources.zip")
        }
    }

    /**
     * Reads the optional resources.zip asset; hasResourcesArchive decides whether this task may be
     * used.
     */
    private class ShippedResourcesTask(
       application: Application,
       androidResources: AndroidResources,
       dispatcherProvider: DispatcherProvider
    ): BaseUpdateResourcesTask(application, androidResources, dispatcherProvider) {
        @Throws(IOException::class)
        override fun openStream(): InputStream {
            return androidResources.openAsset("resources.zip")
        }
    }

    private fun hasResourcesArchive(): Boolean {
        // Lists only the top level of the assets folder.
        return androidResources.listAssets("").contains("resources.zip")
    }

    /**
     * On success the config's timestamp is stored, so a later update with the same config takes
     * the up-to-date branch.
     */
    private suspend fun downloadLatestResources(resourcesConfig: ResourcesConfig): UpdateResult {
        logger().debug { "downloadLatestResources" }
        val downloadResourcesTask = DownloadResourcesTask(
            application,
            androidResources,
            dispatcherProvider,
            resourcesConfig,
            okHttpClient
        )
        val updateResult = downloadResourcesTask.call()
        logger().info(updateResult.exception) { "downloadLatestResources -> finished, success: ${updateResult.isSuccess}" }
        if (updateResult.isSuccess) {
            persistentDataService.putLong(
                "DYNAMIC_RESOURCES_LAST_MODIFIED",
                resourcesConfig.lastModified,
            )
        }
        return updateResult
    }

    /**
     * Stores the bundled timestamp, the same value the shipped task stores, even though different
     * files were extracted.
     */
    private suspend fun extractDefaultResources(): UpdateResult {
        val updateResult = DefaultResourcesTask(application, androidResources, dispatcherProvider).call()
        if (updateResult.isSuccess) {
            persistentDataService.putLong(
                "DYNAMIC_RESOURCES_LAST_MODIFIED",
                lastModified,
            )
        }
        return updateResult
    }

    private suspend fun extractShippedResources(): UpdateResult {
        logger().debug { "extractShippedResources" }
        val updateResult = ShippedResourcesTask(application, androidResources, dispatcherProvider).call()
        if (updateResult.isSuccess) {
            persistentDataService.putLong(
                "DYNAMIC_RESOURCES_LAST_MODIFIED",
                lastModified,
            )
        }
        return updateResult
    }

    /**
     * Parsed from a string resource; a non-numeric value throws NumberFormatException.
     */
    private val lastModified: Long
        get() = androidResources.getString(ResourceKeys.RESOURCES_LAST_MODIFIED).toLong()

    /**
     * initialUpdate is passed through to notifySuccess; the result is returned to the caller and
     * also sent to the listeners.
     */
    suspend fun update(initialUpdate: Boolean): UpdateResult {
        // Waiting for the mutex happens inside runInScope, so concurrent callers queue up rather
        // than overlap.
        return runInScope(scope) {
            logger().debug { "update -> start" }
            mutex.withLock {
                logger().debug { "update -> start -> with lock" }
                updateLocked(initialUpdate)
            }
        }
    }

    private suspend fun updateLocked(initialUpdate: Boolean): UpdateResult {
        // -1 means no update has ever stored a timestamp, i.e. no resources are known to be on
        // disk.
        val lastModifiedLocal =
            persistentDataService
                .getLong("DYNAMIC_RESOURCES_LAST_MODIFIED", -1)
        val lastModifiedShipped = lastModified
        val shippedResourcesAvailable = hasResourcesArchive()
        val result: UpdateResult
        val resourcesConfig: ResourcesConfig?
        if (connectivityService.isConnected()) {
            resourcesConfig = configurationManager.getAppConfig()?.resourcesConfig
            if (resourcesConfig != null) {
                val lastModifiedOnline = resourcesConfig.lastModified
                // A lastModified of 0 in the config means the resources were removed, so the
                // defaults replace whatever is on disk.
                if (lastModifiedOnline == 0L) {
                    // online -> resources deleted
                    logger().debug { "update -> online, resources deleted" }
                    result = extractDefaultResources()
                } else if (lastModifiedOnline == lastModifiedLocal) {
                    // online -> up-to-date
                    logger().debug { "update -> online, up-to-date" }
                    result = UpdateResult.success()
                } else {
                    logger().debug { "update -> online, outdated, online: $lastModifiedOnline last: $lastModifiedLocal" }
                    // When the bundled archive has exactly the online timestamp, extracting it
                    // avoids a download.
                    if (shippedResourcesAvailable && lastModifiedOnline == lastModifiedShipped) {
                        // online -> outdated -> use shipped resources if they are current
                        logger().debug { "update -> online, outdated, using shipped resources ($lastModifiedShipped)" }
                        result = extractShippedResources()
                    } else {
                        logger().debug { "update -> online, outdated, using online resources" }
                        // online -> outdated -> download latest
                        val onlineResult = downloadLatestResources(resourcesConfig)
                        // Example: the download fails but the stored timestamp is 1000, so the
                        // result is still success and the old files stay. A successful download
                        // also ends here as success.
                        if (onlineResult.isSuccess || lastModifiedLocal != -1L) {
                            // if that fails: Use locally available resources
                            logger().debug { "update -> download failed, fall back to locally available resources" }
                            result = UpdateResult.success()
                        } else {
                            // if those fail: Use shipped or default if available
                            logger().debug { "update -> download failed, no local resources available" }
                            // With no resources on disk at all, the shipped archive is used when
                            // present, otherwise the default archive.
                            if (!shippedResourcesAvailable || lastModifiedOnline == 0L) {
                                // fall back to defaults if shipped resources are not available
                                logger().debug { "update -> using default resources" }
                                result = extractDefaultResources()
                            } else {
                                logger().debug { "update -> using shipped resources ($lastModifiedShipped)" }
                                result = extractShippedResources()
                            }
                        }
                    }
                }
            } else {
                logger().debug { "update -> online, error no app config" }
                result = UpdateResult.failure(Exception("No app config"))
            }
        } else {
            // When offline, the config from configurationManager is still used for the timestamp
            // comparison.
            val appConfig = configurationManager.getAppConfig()
            if (appConfig != null) {
                val lastModifiedOnline = appConfig.resourcesConfig.lastModified
                if (lastModifiedOnline == 0L) {
                    // offline -> resources deleted
                    logger().debug { "update -> offline, resources deleted" }
                    result = extractDefaultResources()
                } else if (lastModifiedOnline == lastModifiedLocal) {
                    // offline -> up-to-date
                    logger().debug { "update -> offline, up-to-date" }
                    result = UpdateResult.success()
                } else {
                    logger().debug { "update -> offline, outdated, online: $lastModifiedOnline last: $lastModifiedLocal" }
                    // Offline, any earlier successful update is enough, even if its timestamp is
                    // out of date.
                    if (lastModifiedLocal != -1L) {
                        // offline -> have resources
                        logger().debug { "update -> offline, outdated, using local resources" }
                        result = UpdateResult.success()
                    } else if (shippedResourcesAvailable && lastModifiedOnline == lastModifiedShipped) {
                        // offline -> no resources -> use shipped if they are current
                        logger().debug { "update -> offline, outdated, using shipped resources ($lastModifiedShipped)" }
                        result = extractShippedResources()
                    } else {
                        // offline -> no resources
                        logger().debug { "update -> offline, outdated, cannot download resources -> fail" }
                        // Nothing on disk and no matching bundled archive: without a connection
                        // there is no way to get resources, so the update fails.
                        result =
                            UpdateResult.failure(Exception("Need to download resources but we are offline"))
                    }
                }
            } else {
                logger().debug { "update -> offline, error no app config" }
                result = UpdateResult.failure(Exception("No app config"))
            }
        }

        // Every branch ends here, so listeners hear about each update whatever its outcome.
        return notifyResult(result, initialUpdate)
    }

    private fun notifyResult(result: UpdateResult, initialUpdate: Boolean): UpdateResult {
        if (result.isSuccess) {
            logger().debug { "update -> done, success" }
            notifySuccess(initialUpdate)
        } else {
            logger().debug { "update -> done, failure: ${result.exception}" }
            // A failure result must carry an exception, otherwise the !! throws
            // NullPointerException.
            notifyFailure(result.exception!!)
        }

        return result
    }

    private fun notifyFailure(exception: Exception) {
        // Iterates over a snapshot, so listeners added during a callback are not called in this
        // round.
        val listenersCopy: Set<ResourceCallback> = HashSet(listeners)
        for (listener in listenersCopy) {
            listener.onFailure(exception)
        }
    }

    private fun notifySuccess(initialUpdate: Boolean) {
        val listenersCopy: Set<ResourceCallback> = HashSet(listeners)
        for (listener in listenersCopy) {
            // Every listener receives onComplete(true) on each success.
            listener.onComplete(true)
        }
    }

    /**
     * The companion inherits from KLogging, so logging is set up once per class rather than per
     * instance.
     */
    companion object : Logger()
}
