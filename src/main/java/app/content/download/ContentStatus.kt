/*
 * Models a package's status as a closed set of states, so a when over ContentStatus can cover each
 * case; the data variants carry download state, pause, progress, queueing or failure cause.
 */
package app.content.download

import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause

/**
 * State of a content package.
 */
sealed class ContentStatus {

    object Idle : ContentStatus()

    object Stopped : ContentStatus()

    data class Incomplete(val downloadState: DownloadState = DownloadState.NONE, val paused: Boolean = false, val progress: Int = 0, val failureCause: DownloadFailureCause? = null) : ContentStatus()

    data class Indexing(val downloadQueued: Boolean = false) : ContentStatus()

    data class IndexingFailed(val failureCause: DownloadFailureCause? = null) : ContentStatus()

    object Completed : ContentStatus()

    object Cancelled : ContentStatus()

    /**
     * Returns only the simple class name, so data variants such as Incomplete leave their field
     * values out of logs and strings.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }
}
