/*
 * Immutable snapshot of one issue's install and download status; the defaults describe an idle,
 * uninstalled issue with no progress, no update and no failure.
 */
package app.di

import com.raltalor.purple.android.content.IssueDownloadFailedCause
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.IssueInstallState

data class IssueState(
    val installState: IssueInstallState = IssueInstallState.NOT_INSTALLED,
    val downloadState: IssueDownloadState = IssueDownloadState.IDLE,
    val downloadProgress: Int = 0,
    val updateAvailable: Boolean = false,
    val failureCause: IssueDownloadFailedCause? = null
)
