/*
 * Loads one issue's storytelling bundle and publishes each step as a ViewState through state.
 * initialize must be called first: it finds the issue, requests its content package, then collects
 * install-state updates into handleIssueState. When the issue is installed and the view is still
 * Loading, handleIssueState starts loadTalteVikForVersion, whose failures are mapped by onError.
 * Setup and flow failures are mapped in initialize itself. onLeaveContent stores the reader's
 * position as a soft bookmark under contentId.
 */
package com.raltalor.purple.android.presenter.storytelling

import androidx.lifecycle.viewModelScope
import com.raltalor.purple.android.BaseViewModel
import com.raltalor.purple.android.bookmarks.SoftBookmarkStore
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.commons.network.NetworkException
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.content.DownloadException
import com.raltalor.purple.android.content.InvalidRequestException
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.manager.unwrap
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.storytellingengine.android.StorytellingState
import app.content.download.TalteVikLoader
import app.content.download.ContentFiles
import app.content.download.ContentItemLookup
import events.ContentOpenEvent
import analytics.events.ContentOpenFailedEvent
import app.di.IssueState
import kiosk.DownloadableIssue
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider
import common.exhaustive

/**
 * issueId selects the issue to load, while contentId and contentName are used only for bookmarks
 * and tracking events.
 */
class ContentLoaderFragmentViewModel(
    private val talteVikLoader: TalteVikLoader,
    private val issueContentManager: IssueContentManager,
    private val softBookmarkManager: SoftBookmarkStore,
    private val trackingManager: TrackingManager,
    private val downloadableIssueService: ContentItemLookup,
    private val dispatcherProvider: DispatcherProvider,
    private val issueId: String,
    private val contentId: String,
    private val contentName: String,
) : BaseViewModel() {
    /**
     * Holds the running collection of observeIssueContent; initialize cancels it before starting a
     * new one, so only one collector writes to mutableState.
     */
    var job: Job? = null

    /**
     * Starting in Loading means the first installed-state update triggers a bundle load.
     */
    private val mutableState = MutableStateFlow<ViewState>(ViewState.Loading)

    val state: StateFlow<ViewState> = mutableState.asStateFlow()

    private fun handleIssueState(
        issue: DownloadableIssue,
        issueState: IssueState,
    ) {
        logger.debug { "handleIssueState[${issue.id}] -> $issueState" }
        // exhaustive forces every IssueInstallState value to be handled here, so a new enum value
        // fails to compile until it is mapped.
        when (issueState.installState) {
            IssueInstallState.NOT_INSTALLED,
            IssueInstallState.INDEXING_FAILED,
            -> {
                mutableState.value = ViewState.IssueNotIndexed(issue)
            }
            IssueInstallState.INDEXING_QUEUED,
            IssueInstallState.INDEXING,
            -> {
                mutableState.value = ViewState.Loading
            }
            IssueInstallState.INCOMPLETE,
            IssueInstallState.PARTIALLY_INSTALLED,
            IssueInstallState.COMPLETELY_INSTALLED,
            -> {
                // Only Loading starts a load. loadTalteVikForVersion sets Idle at once, so another
                // installed update during the load is only logged. For example,
                // PARTIALLY_INSTALLED while Loading starts the load, and COMPLETELY_INSTALLED
                // arriving while Idle is ignored. An INDEXING update resets the state to Loading,
                // which allows the next installed update to load again.
                when (val localState = mutableState.value) {
                    is ViewState.Loading -> {
                        loadTalteVikForVersion(issue)
                    }
                    is ViewState.Loaded -> {
                        // noop
                    }
                    else -> logger.warn { "handleIssueState -> ignored $localState" }
                }
            }
            IssueInstallState.TEMPORARILY_UNAVAILABLE -> {
                // This state carries no thrown error, so one is created here to fill UnknownError.
                val exception = Exception("Issue temporarily not available")
                mutableState.value = ViewState.Error.UnknownError(exception)
            }
        }.exhaustive
    }

    private suspend fun loadTalteVik(contentProvider: ContentFiles): TalteVik {
        return try {
            talteVikLoader.loadBundle(contentProvider)
        } catch (e: Exception) {
            // Wrapping every loader failure marks it as a bundle failure, so onError can tell it
            // apart from other errors and map it to TalteVikError.
            throw TalteVikLoadException(e)
        }
    }

    private fun loadTalteVikForVersion(issue: DownloadableIssue) {
        // Idle is set synchronously, before the coroutine starts, so it takes effect before any
        // further update reaches handleIssueState and no duplicate load begins.
        mutableState.value = ViewState.Idle
        viewModelScope.launch {
            try {
                // Exceptions from this call are not wrapped by loadTalteVik, so onError maps them
                // to UnknownError unless they are already TalteVikLoadException.
                val contentProvider: ContentFiles = issueContentManager.getDownloadStatus(issue.contentId)
                val talteVik = loadTalteVik(contentProvider)
                mutableState.value =
                    ViewState.Loaded(
                        issue = issue,
                        talteVik = talteVik,
                    )
            } catch (exception: Exception) {
                onError(exception)
            }
        }
    }

    /**
     * Only TalteVikLoadException chains are inspected; any other throwable becomes
     * UnknownError.
     */
    private fun onError(throwable: Throwable) {
        logger.error(throwable) { "onError -> $throwable" }
        val exception = if (throwable is TalteVikLoadException) {
            // Strip the wrapping exceptions to reach the underlying cause
            var cause: Throwable = throwable
            // Peels every TalteVikLoadException layer; the loop stops at the first
            // non-wrapper or at a wrapper with no cause, so a bare wrapper stays as the cause.
            while (cause.cause != null && cause is TalteVikLoadException) {
                cause = cause.cause!!
            }
            // For example, TalteVikLoadException(DownloadException(OfflineException)) peels down
            // to OfflineException and gives Offline. A DownloadException around any other cause,
            // or with no cause, gives UnknownError carrying the original outer throwable.
            if (cause is DownloadException) {
                while (cause.cause != null && cause is DownloadException) {
                    cause = cause.cause!!
                }
                if (cause is OfflineException) ViewState.Error.Offline else ViewState.Error.UnknownError(throwable)
            } else {
                // A non-download cause is treated as a bundle failure, unless it is itself an
                // OfflineException.
                if (cause is OfflineException) ViewState.Error.Offline else ViewState.Error.TalteVikError
            }
        } else {
            ViewState.Error.UnknownError(throwable)
        }
        mutableState.value = exception
    }

    fun initialize() {
        viewModelScope.launch {
            mutableState.value = ViewState.Loading
            // If no issue is found, the state becomes InvalidRequest and no observer is started.
            val issue = downloadableIssueService.findByIssueId(issueId)
            if (issue == null) {
                logger.warn { "Content not available: $issueId" }
                mutableState.value = ViewState.Error.InvalidRequest
                return@launch
            }
            try {
                // The result is unused. If this call throws, control goes to the outer catch and
                // the issue is never observed.
                issueContentManager.getContentPackage(issue.contentId)
                job?.cancel()
                job = issueContentManager
                    .observeIssueContent(issue = issue)
                    .onEach { state -> handleIssueState(issue, state) }
                    .catch { error ->
                        logger.error(error) { "Error loading: ${error.message}" }
                        // Both an open event and a failed event are recorded only on this path;
                        // the outer catch records neither.
                        trackingManager.trackAction(ContentOpenEvent(this@ContentLoaderFragmentViewModel.contentId, contentName))
                        trackingManager.trackAction(ContentOpenFailedEvent(this@ContentLoaderFragmentViewModel.issueId))
                        // unwrap decides which branch matches, but UnknownError keeps the original
                        // error rather than the unwrapped one.
                        val wrapped = error.unwrap()
                        mutableState.value = when (wrapped) {
                            is SocketTimeoutException, is OfflineException, is NetworkException, is UnknownHostException -> ViewState.Error.Offline
                            is NotEnoughFreeSpaceException -> ViewState.Error.NotEnoughFreeSpace
                            is InvalidRequestException -> ViewState.Error.InvalidRequest
                            is TalteVikLoadException -> ViewState.Error.TalteVikError
                            else -> ViewState.Error.UnknownError(error)
                        }
                    }
                    .launchIn(viewModelScope)
            } catch (error: Exception) {
                logger.error(error) { "Error: ${error.message}" }
                // Uses the same mapping as the flow's catch, but for failures thrown before
                // collection starts.
                with(error.unwrap()) {
                    mutableState.value = when (this) {
                        is SocketTimeoutException, is OfflineException, is NetworkException, is UnknownHostException -> ViewState.Error.Offline
                        is NotEnoughFreeSpaceException -> ViewState.Error.NotEnoughFreeSpace
                        is InvalidRequestException -> ViewState.Error.InvalidRequest
                        is TalteVikLoadException -> ViewState.Error.TalteVikError
                        else -> ViewState.Error.UnknownError(error)
                    }
                }
            }
        }
    }

    fun onLeaveContent(storytellingState: StorytellingState) {
        try {
            // If serialization or saving fails, the failure is only logged. setLastContentId is
            // reached only after saving succeeds.
            softBookmarkManager.saveSoftBookmark(
                contentId,
                storytellingState.toBytes(),
            )
            softBookmarkManager.setLastContentId(contentId)
        } catch (e: Exception) {
            logger.error(e) { "Could not serialize state: ${e.message}" }
        }
    }

    /**
     * Loading and Idle are both non-terminal. Loaded and every Error subtype end the load, because
     * handleIssueState ignores later installed updates in those states.
     */
    sealed class ViewState {
        object Idle : ViewState() {
            /**
             * Objects have no data-class toString, so this gives a readable name in logs such as
             * the ignored-state warning.
             */
            override fun toString() = javaClass.simpleName
        }

        object Loading : ViewState() {
            override fun toString() = javaClass.simpleName
        }

        data class IssueNotIndexed(
            val issue: DownloadableIssue,
        ) : ViewState()

        data class Loaded(
            val issue: DownloadableIssue,
            val talteVik: TalteVik,
        ) : ViewState()

        sealed class Error : ViewState() {
            object NotEnoughFreeSpace : Error()

            object Offline : Error()

            object InvalidRequest : Error()

            object TalteVikError : Error()

            /**
             * For download failures, onError passes the outer wrapper, not the peeled cause.
             */
            data class UnknownError(
                val throwable: Throwable,
            ) : Error()
        }
    }

    /**
     * Supplies the logger used throughout this view model.
     */
    companion object : mu.KLogging()
}
