/*
 * Declares access to the PackageFile rows of a package version and to their ContentFileInfo
 * states, with upsert support from UpsertDao. saveBlocking calls upsert without suspending, next
 * to the suspend save.
 */
package com.raltalor.purple.android.content.manager.database

import com.raltalor.purple.android.content.FileState
import app.database.ContentFileInfo
import app.database.PackageFile

/**
 * Reads and writes package files ([PackageFile]) in the database.
 */
@Suppress("unused")
abstract class PackageFileDao : UpsertDao<PackageFile> {

    abstract fun getFiles(packageId: String, packageVersion: Int): MutableList<PackageFile>

    abstract suspend fun loadFiles(packageId: String, packageVersion: Int): List<PackageFile>

    abstract suspend fun getFileStates(packageId: String, packageVersion: Int): List<ContentFileInfo>

    abstract fun getFilesByPath(
        packageId: String,
        packageVersion: Int,
        path: String
    ): MutableList<ContentFileInfo>

    /**
     * Keyed only by package id and path, with no version.
     */
    abstract fun setFileState(packageId: String, path: String, state: FileState)

    open fun saveBlocking(packageFile: PackageFile) = upsert(packageFile)
}
