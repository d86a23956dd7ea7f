/*
 * Declares database access for ContentPackage rows keyed by id and version, with insert, update
 * and upsert inherited from UpsertDao. Subclasses supply the protected query methods, and the open
 * getters wrap them. getState turns a missing result into PackageInstallState.UNKNOWN, so callers
 * always get a state. setState can record a failure cause along with the state.
 */
package com.raltalor.purple.android.content.manager.database

import com.raltalor.purple.android.content.PackageInstallState

abstract class PackageDao : UpsertDao<ContentPackage> {

    abstract fun removeVersion(id: String, version: Int): Int

    abstract suspend fun setState(
        id: String,
        version: Int,
        state: PackageInstallState,
        cause: DownloadFailureCause? = null
    )

    abstract suspend fun findContentPackage(id: String): ContentPackage?

    abstract suspend fun findByPartialId(partialId: String): ContentPackage?

    abstract suspend fun getContentPackage(
        id: String,
        version: Int
    ): ContentPackage?

    abstract suspend fun getPackageIds(): List<String>

    abstract suspend fun getAll(): List<ContentPackage>

    abstract fun listByStorage(storageId: String): List<ContentPackage>

    abstract suspend fun getContentPackagesByStorageIdAndState(
        storageId: String,
        packageInstallState: PackageInstallState
    ): List<ContentPackage>

    abstract fun updateStorageId(id: String, version: Int, storageId: String)

    /**
     * getFailureCause returns this result unchanged, so a null there means either that there is no
     * cause or that there is no row.
     */
    protected abstract suspend fun queryDownloadFailureCause(id: String, version: Int): DownloadFailureCause?

    open suspend fun getFailureCause(id: String, version: Int): DownloadFailureCause? {
        return queryDownloadFailureCause(id, version)
    }

    protected abstract suspend fun queryPackageInstallState(id: String, version: Int): PackageInstallState?

    open suspend fun getState(id: String, version: Int): PackageInstallState {
        return queryPackageInstallState(id, version) ?: PackageInstallState.UNKNOWN
    }
    abstract suspend fun clearFailureCause(id: String, version: Int)

}
