/*
 * A read-only projection of a package_downloads row for the scheduler; contentId, isPaused and
 * group only return packageId, paused and groupKey under other names.
 */
package app.database

import com.raltalor.purple.android.content.DownloadState

/** The columns of package_downloads that the download scheduler observes. */
data class PackageDownloadSummary(
    val packageId: String,
    val packageVersion: Int,
    val state: DownloadState,
    val paused: Boolean,
    val groupKey: String?,
    val updatedAt: Long
) {
    val contentId: String
        get() = packageId

    val isPaused: Boolean
        get() = paused

    val group: String?
        get() = groupKey
}
