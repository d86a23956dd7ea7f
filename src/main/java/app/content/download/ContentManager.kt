package app.content.download

import app.database.ContentFileInfo
import app.database.DownloadInfo
import com.raltalor.purple.android.content.ContentManagerListener
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.database.Storage
import kotlinx.coroutines.flow.Flow

interface ContentManager {
    /**
     * The progress snapshot emitted while packages move; current counts packages moved so far out
     * of total.
     */
    data class MoveOperation(
        val inProgress: Boolean = false,
        val current: Int = 0,
        val total: Int
    )

    /**
     * Default delegates to getPackagesForStorage with the storage id, so implementations need only
     * override that one.
     */
    suspend fun listAllPackagesForStorage(storage: Storage): List<ContentPackage> =
        getPackagesForStorage(storage.id)

    /**
     * The factory used for the URLs of package bundles
     */
    var requestFactory: PackageRequestFactory?

    suspend fun getPackagesForStorage(storageId: String): List<ContentPackage>

    /**
     * Returns a flow of package events
     */
    fun observePackageEvents(): Flow<PackageEvent>

    /**
     * Returns a flow of storage events
     */
    fun observeStorageEvents(): Flow<StorageRepository.StorageEvent>

    /**
     * Moves the given packages to another storage, reporting the progress as a flow
     */
    suspend fun movePackages(contentPackages: List<ContentPackage>, newStorage: Storage): Flow<MoveOperation>

    /**
     * Reads the current status; compare getContentStatus, which shares the signature and also
     * returns a status.
     */
    suspend fun getPackageState(contentId: String, contentVersion: Int): ContentStatus

    suspend fun getContentStatus(contentId: String, contentVersion: Int): ContentStatus

    /**
     * Downloads the package with the given id, in the download group [groupKey]
     */
    suspend fun startDownload(contentId: String, groupKey: String?)

    suspend fun pauseDownload(contentId: String): Boolean

    suspend fun removePackage(contentId: String, packageVersion: Int)

    suspend fun updateDownloadTimestamp(contentId: String)

    suspend fun indexPackageNow(contentId: String)

    /**
     * Returns all content package IDs
     */
    suspend fun getPackageIds(): List<String>

    suspend fun getInternalStorage(): Storage

    suspend fun getStorage(id: String): Storage?

    /**
     * Returns all content packages
     */
    suspend fun getPackages(): List<ContentPackage>

    suspend fun getStorages(): List<Storage>

    /**
     * Subset of getStorages that covers only mounted storages, mirroring
     * StorageRepository.listMountedStorages.
     */
    suspend fun getAvailableStorages(): List<Storage>

    suspend fun isStorageAvailable(storage: Storage): Boolean

    /**
     * Gets the files for a content package
     */
    fun getContentFiles(contentId: String): ContentFiles

    suspend fun getContentPackageDownloader(contentId: String): ContentPackageDownloader

    /**
     * Registers a package download listener
     */
    fun addPackageListener(listener: ContentPackageListener)

    /**
     * Second id-based shortcut, distinct from listAllPackagesForStorage; this one delegates to
     * getCompletePackagesForStorage instead of getPackagesForStorage.
     */
    suspend fun listPackagesForStorage(storage: Storage): List<ContentPackage> =
        getCompletePackagesForStorage(storage.id)

    /**
     * Registers a content manager listener
     */
    fun registerListener(listener: ContentManagerListener)

    suspend fun getCompletePackagesForStorage(storageId: String): List<ContentPackage>

    /**
     * Returns null when no package has that id.
     */
    suspend fun getPackage(contentId: String): ContentPackage?

    suspend fun findPackageByPartialId(partialId: String): ContentPackage?

    /**
     * Returns the files of a package version
     */
    suspend fun getContentPackageFilesWithState(contentId: String, version: Int): List<ContentFileInfo>

    suspend fun getDownloads(): List<DownloadInfo>

    suspend fun addPackage(
        storageId: String,
        contentPackage: ContentPackage,
        packageBundles: List<PackageBundle>
    ): ContentPackage

    /**
     * Convenience overload; only the storage id is passed on, so other Storage fields are ignored
     * here.
     */
    suspend fun addPackage(
        storage: Storage,
        contentPackage: ContentPackage,
        packageBundles: List<PackageBundle>
    ): ContentPackage = addPackage(storage.id, contentPackage, packageBundles)

    /**
     * Takes no storage argument, so the package stays in whichever storage it already has.
     */
    suspend fun updatePackage(contentPackage: ContentPackage, packageBundles: List<PackageBundle>)
}
