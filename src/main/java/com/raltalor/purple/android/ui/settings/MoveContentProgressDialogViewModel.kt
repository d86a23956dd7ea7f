/*
 * Runs a content move between two storages in the view model's scope and exposes its progress as a
 * state flow that outlives any observing screen. moveContent starts the work on its first call,
 * copies each step of the manager's move into the state, and ends by setting Completed.
 */
package com.raltalor.purple.android.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.download.ContentItemLookup
import app.content.download.ContentManager
import com.raltalor.purple.android.content.manager.database.Storage
import mu.KLogging
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MoveContentProgressDialogViewModel(
    private val contentManager: ContentManager,
    private val downloadableIssueService: ContentItemLookup
) : ViewModel() {

    /**
     * Keeps only the latest state, so a new collector sees it at once. A Progress equal to the
     * current value is not emitted again.
     */
    private val stateFlow = MutableStateFlow<MoveState>(MoveState.Idle)

    private var moveJob: Job? = null

    sealed class MoveState {

        object Idle : MoveState()

        data class Progress(val moveOperation: ContentManager.MoveOperation) : MoveState()

        object Completed : MoveState()

    }

    // The move is started only once; later calls observe the same state.
    @Synchronized
    fun moveContent(
        oldStorage: Storage,
        newStorage: Storage
    ): Flow<MoveState> {
        if (moveJob == null) {
            // Runs in viewModelScope, so it goes on while the fragment is stopped and ends only
            // when the move finishes or the view model is cleared.
            moveJob = viewModelScope.launch {
                try {
                    val fileMap =
                        manageablePackages(contentManager, downloadableIssueService, oldStorage)
                    contentManager.movePackages(fileMap.map { it.contentPackage }, newStorage)
                        .collect {
                            stateFlow.emit(MoveState.Progress(it))
                        }
                } catch (e: Exception) {
                    logger.error(e) { "Error moving content: ${e.message}" }
                }
                // Emitted after the progress flow ends, normally or with an error, so the
                // non-cancelable dialog always closes.
                stateFlow.emit(MoveState.Completed)
            }
        }
        return stateFlow.asStateFlow()
    }

    companion object : KLogging()

}
