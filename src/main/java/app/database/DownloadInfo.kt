package app.database

import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause

/**
 * One row of package_downloads: the download of one version of a content package. The
 * constructor follows the table's column order.
 */
data class DownloadInfo(
    val packageId: String,
    val packageVersion: Int,
    val updatedAt: Long = System.currentTimeMillis(),
    val state: DownloadState,
    val failureCause: DownloadFailureCause? = null,
    val paused: Boolean = false,
    val retryCount: Int = 0,
    val progress: Int = 0,
    val groupKey: String? = null
) {
    /** The content id of the package being downloaded. */
    val contentId: String
        get() = packageId

    /** The group the download was started in, if any. */
    val group: String?
        get() = groupKey
}
