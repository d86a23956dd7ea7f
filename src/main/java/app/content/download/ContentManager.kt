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
     * Default delegates to listStoragePackages with the storage id, so implementations need only
     * override that one.
     */
    suspend fun listAllPackagesForStorage(storage: Storage): List<ContentPackage> =
        listStoragePackages(storage.id)

    val requestFactory: PackageRequestFactory

    /**
     * Sets the factory used for package bundles
     */
    fun requestFactory(requestFactory: PackageRequestFactory)

    suspend fun listStoragePackages(storageId: String): List<ContentPackage>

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
     * Reads the current status; compare updatePackageStatus, which shares the signature and also
     * returns a status.
     */
    suspend fun getPackageStatus(contentId: String, contentVersion: Int): ContentStatus

    suspend fun updatePackageStatus(contentId: String, contentVersion: Int): ContentStatus

    /**
     * Downloads a package with the given id and version
     */
    suspend fun downloadPackage(contentId: String, contentVersion: Int)

    /**
     * Downloads the given package in its own version
     */
    suspend fun downloadPackage(contentPackage: ContentPackage) {
        // Uses the package's own version, so the same id with another version needs the
        // two-argument form.
        downloadPackage(contentPackage.id, contentPackage.contentVersion)
    }

    suspend fun cancelPackage(contentId: String)

    suspend fun resumePackage(contentId: String)

    suspend fun deletePackage(contentId: String, groupKey: String?)

    /**
     * Passes a null group key to the two-argument overload.
     */
    suspend fun deletePackage(contentId: String) {
        deletePackage(contentId, null)
    }

    /**
     * Returns all content package IDs
     */
    suspend fun listPackageIds(): List<String>

    suspend fun findDefaultStorage(): Storage?

    suspend fun findStorage(id: String): Storage?

    /**
     * Returns all content packages
     */
    suspend fun listPackages(): List<ContentPackage>

    suspend fun listStorages(): List<Storage>

    /**
     * Subset of listStorages that covers only mounted storages, mirroring
     * StorageRepository.listMounted.
     */
    suspend fun listMountedStorages(): List<Storage>

    suspend fun removeStorage(storage: Storage): Boolean

    /**
     * Checks if a package exists for the given id
     */
    suspend fun containsPackage(contentId: String): Boolean

    /**
     * Gets the files for a content package
     */
    fun getPackageFiles(contentId: String): ContentFiles?

    suspend fun getDownloader(contentId: String): ContentPackageDownloader

    /**
     * Registers a package download listener
     */
    fun listen(listener: ContentPackageListener)

    /**
     * Second id-based shortcut, distinct from listAllPackagesForStorage; this one delegates to
     * listPackagesInStorage instead of listStoragePackages.
     */
    suspend fun listPackagesForStorage(storage: Storage): List<ContentPackage> =
        listPackagesInStorage(storage.id)

    /**
     * Registers a content manager listener
     */
    fun manager(listener: ContentManagerListener)

    suspend fun listPackagesInStorage(storageId: String): List<ContentPackage>

    /**
     * Returns null when no package has that id.
     */
    suspend fun findPackageByUid(contentId: String): ContentPackage?

    suspend fun findPackageByPartialId(partialId: String): ContentPackage?

    /**
     * Returns the files of a package version
     */
    suspend fun listPackageFiles(contentId: String, version: Int): List<ContentFileInfo>

    suspend fun listDownloads(): List<DownloadInfo>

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
