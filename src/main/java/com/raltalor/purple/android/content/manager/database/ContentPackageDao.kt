/*
 * Declares the database operations on DownloadInfo rows, most of them keyed by package id and
 * version. Inserts and updates come from UpsertDao. observeDownloads returns a Flow of summaries
 * instead of a single result. setFailureCause and updateProgress are plain blocking calls, while
 * the other writes suspend. updateTimestamp takes only a package id and no version.
 */
package com.raltalor.purple.android.content.manager.database

import com.raltalor.purple.android.content.DownloadState
import app.database.DownloadInfo
import app.database.PackageDownloadSummary
import kotlinx.coroutines.flow.Flow

/**
 * Reads, writes and deletes download info ([DownloadInfo]) in the database.
 */
abstract class ContentPackageDao : UpsertDao<DownloadInfo> {

    abstract suspend fun getDownloadInfo(packageId: String, packageVersion: Int): DownloadInfo?

    abstract fun observeDownloads(): Flow<List<PackageDownloadSummary>>

    abstract suspend fun getAllDownloads(): List<DownloadInfo>

    abstract suspend fun resetDownloadStates()

    abstract fun setFailureCause(packageId: String, packageVersion: Int, failureCause: DownloadFailureCause)

    abstract suspend fun updatePaused(packageId: String, packageVersion: Int, paused: Boolean)

    abstract fun updateProgress(packageId: String, packageVersion: Int, progress: Int)

    abstract suspend fun updateTimestamp(packageId: String, updatedAt: Long)

    abstract suspend fun updateGroupKey(packageId: String, packageVersion: Int, groupKey: String?)

    abstract suspend fun setState(packageId: String, packageVersion: Int, state: DownloadState)
}
