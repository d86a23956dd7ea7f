/*
 * Deletes the manageable content packages of one storage and reports progress as a stream of
 * DeleteState values. The first deleteContent call starts a single coroutine in viewModelScope,
 * and later calls only return the same shared flow. It replays one value, so a collector that
 * subscribes late sees the latest state at once. Each deleted package emits an InProgress with a
 * running count, followed by Complete, or Error if an exception is thrown.
 */
package com.raltalor.purple.android.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.kiosk.KioskManager
import app.content.download.ContentItemLookup
import app.content.download.ContentManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import mu.KLogging

class DeleteContentProgressDialogViewModel @Inject constructor(
    private val kioskManager: KioskManager,
    private val contentManager: ContentManager,
    private val downloadableIssueService: ContentItemLookup,
) : ViewModel() {
    private var deleteJob: Job? = null
    /**
     * The replay of one lets a restarted fragment catch up on the latest state. Nothing here emits
     * Idle, so a new collector receives nothing until the first InProgress.
     */
    private val events = MutableSharedFlow<DeleteState>(1)

    /**
     * This initiates the delete content flow if necessary and provides flow events to subscribers
     *
     * @param storage From which storage should the items be removed.
     * @return A flow containing [DeleteState] events.
     */
    @Synchronized
    fun deleteContent(storage: Storage): Flow<DeleteState> {
        // Together with @Synchronized, this guard ensures only one deletion job exists; the
        // storage passed to any later call is ignored.
        if (deleteJob == null) {
            deleteJob =
                viewModelScope.launch {
                    val packages =
                        manageablePackages(
                            contentManager,
                            downloadableIssueService,
                            storage,
                        )
                    val total = packages.size
                    try {
                        // The opening InProgress(0, total) moves the bar to 0 percent before any
                        // deletion. With no packages, Complete follows at once.
                        events.emit(DeleteState.InProgress(0, total))
                        packages.forEachIndexed { index, content ->
                            kioskManager.deleteIssue(content.issue, false)
                            // index is zero-based, so after the first package this reports 1 of
                            // total.
                            events.emit(DeleteState.InProgress(index + 1, total))
                        }
                        events.emit(DeleteState.Complete)
                    } catch (e: Exception) {
                        // The first exception ends the loop, so the packages after it are not
                        // deleted and the last state emitted is Error.
                        logger.error(e) { "Error deleting content: ${e.message}" }
                        events.emit(DeleteState.Error(e))
                    }
                }
        }
        // The read-only view keeps callers from emitting states themselves.
        return events.asSharedFlow()
    }

    /**
     * This represents the different delete states.
     */
    sealed class DeleteState {
        object Idle : DeleteState()

        /**
         * deleted counts packages removed so far, and total is the package count fixed before the
         * loop.
         */
        data class InProgress(val deleted: Int, val total: Int) : DeleteState()

        object Complete : DeleteState()

        data class Error(val error: Throwable) : DeleteState()
    }

    companion object : KLogging()
}
