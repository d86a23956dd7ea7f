package com.raltalor.purple.android.content.manager.database

import com.raltalor.purple.android.content.PackageInstallState

/**
 * Most lookups take both id and version, so a package version is addressed by that pair.
 */
internal abstract class PackageDao : UpsertDao<ContentPackage> {

    abstract suspend fun deleteContentPackage(id: String, version: Int)

    /**
     * cause defaults to null, so setting only a state also writes a null failure cause.
     */
    abstract suspend fun setStateForContentPackageVersion(
        id: String,
        version: Int,
        state: PackageInstallState,
        cause: DownloadFailureCause? = null
    )

    abstract suspend fun getContentPackage(id: String): ContentPackage?

    abstract suspend fun getContentPackageByPartialId(partialId: String): ContentPackage?

    abstract suspend fun getContentPackageVersion(
        id: String,
        version: Int
    ): ContentPackage?

    abstract suspend fun getAllPackageIds(): List<String>

    abstract suspend fun getAllContentPackages(): List<ContentPackage>

    abstract fun getContentPackagesByStorageId(storageId: String): List<ContentPackage>

    abstract suspend fun getContentPackagesByStorageIdAndState(
        storageId: String,
        packageInstallState: PackageInstallState
    ): List<ContentPackage>

    abstract fun updateStorageId(id: String, version: Int, storageId: String)

    /**
     * getDownloadFailureCause returns this result unchanged, null included.
     */
    protected abstract suspend fun queryDownloadFailureCause(id: String, version: Int): DownloadFailureCause?

    open suspend fun getDownloadFailureCause(id: String, version: Int): DownloadFailureCause? {
        return queryDownloadFailureCause(id, version)
    }

    protected abstract suspend fun queryPackageInstallState(id: String, version: Int): PackageInstallState?

    open suspend fun getPackageInstallState(id: String, version: Int): PackageInstallState {
        // A package version with no stored state reads as UNKNOWN, never null.
        return queryPackageInstallState(id, version) ?: PackageInstallState.UNKNOWN
    }

    abstract fun countPackageVersions(id: String, version: Int): Int

}
