package com.raltalor.purple.android.ui.settings

import com.raltalor.purple.android.content.manager.database.Storage

/**
 * Space and usage values are byte counts; they are shown through formatBytes().
 * Sizes are in bytes. Data-class equality lets unchanged snapshots be filtered out.
 */
data class StorageUsageInfo(
    val storage: Storage,
    val totalSpace: Long,
    val freeSpace: Long,
    val issueCount: Int,
    val issueUsage: Long,
    val available: Boolean
)
