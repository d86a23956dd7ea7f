/*
 * Each bridge method launches its work in the base class's scope and answers the page through its
 * callback id, parsing and checking the JSON first so a bad request fails before any repository or
 * manager is called. Issue ids resolve locally through issueLookup, first as full issues and then
 * as previews, which startDownload, deleteIssue and hasIssueStateListeners share. startDownloads
 * and deleteIssues run the single-issue path once per id and answer with a map from id to result,
 * so one failing issue doesn't fail the batch. The init block keeps the invalidation stream
 * running for the scope's lifetime, and issue-state subscriptions are kept per key.
 */
package com.raltalor.purple.android.ui.web.catalog

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.account.AccountService
import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogPreviewIssue
import app.catalog.model.CatalogIssueState
import app.params.DeleteIssuesParams
import app.params.DownloadControlParams
import app.params.GetIssueStatesParams
import app.params.GetProductsParams
import app.params.PauseDownloadsParams
import app.params.SearchParams
import app.params.StartDownloadResult
import app.params.StartDownloadsParams
import app.params.SyncLocalIssuesParams
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.network.NetworkException
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kiosk.DownloadableIssue
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.withContext
import mu.KLogging as Logger
import params.StorageUsageInfo
import java.net.UnknownHostException

/**
 * The `_catalog` bridge: the catalog's queries, the local issues, their downloads and states.
 * A change of account, login, purchases or subscription codes invalidates the catalog's cache and
 * is sent to the page's `catalog.invalidated` listeners.
 */
class CatalogJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    internal val repository: GraphQLCatalogRepository,
    private val kioskManager: KioskManager,
    internal val issueContentManager: IssueContentManager,
    purchaseManager: PurchaseManager,
    subscriptionCodeManager: SubscriptionCodeManager,
    entitlementManager: EntitlementManager,
    private val issueCleanupManager: IssueCleanupManager,
    private val connectivityService: ConnectivityService,
    accountService: AccountService
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Found carries the id it was looked up by together with the issue or preview; NotFound keeps
     * the id for the error reply.
     */
    sealed class IssueLookupResult {
        data class Found(val issueId: String, val issue: DownloadableIssue) : IssueLookupResult()
        data class NotFound(val id: String) : IssueLookupResult()
    }

    /**
     * Both variants expose the id, so a batch reply can be keyed by it whatever the outcome.
     */
    sealed class PauseDownloadResult {
        abstract val id: String

        data class DownloadPaused(override val id: String) : PauseDownloadResult()
        data class PauseError(override val id: String, val error: PauseDownloadError) : PauseDownloadResult()
    }

    sealed class DeleteIssueResult {
        abstract val packageId: String

        data class Deleted(override val packageId: String) : DeleteIssueResult()
        data class DeleteError(override val packageId: String, val error: DeleteIssueError) : DeleteIssueResult()
    }

    init {
        // runningFold seeds with LOGGED_OUT paired with the current login state and folds each
        // change into a new pair through EntitlementChangesCombiner; as with any runningFold, the
        // seed is emitted first, before any change arrives.
        val loginChanges = LoginStateChangeSignalFlow(
            LoginStateChangeFlow(
                entitlementManager.loginStateChanges
                    .runningFold(LoginState.LOGGED_OUT to entitlementManager.loginStateFlow.value) { old, change ->
                        EntitlementChangesCombiner()(old, change)
                    }.onEach(EntitlementChangesLogger())
            )
        )
        // Any emission from the four sources clears the repository cache and then notifies the
        // page's catalog.invalidated listeners with an empty JSON object; clearing first means a
        // page that queries again on the event doesn't get cached data. The catch sits after
        // onEach, so an error from a source or from this step is logged and ends the collection
        // for good.
        merge(
            AccountEventSignalFlow(accountService.accountStates.onEach(AccountChangesLogger())),
            loginChanges,
            PurchaseEventSignalFlow(purchaseManager.events.onEach(PurchasesLogger())),
            SubscriptionCodesSignalFlow(subscriptionCodeManager.changes.onEach(SubscriptionCodeChangesLogger()))
        ).onEach {
            repository.clearCache()
            // Listener calls reach the WebView, so they are switched to the main dispatcher.
            withContext(dispatcherProvider.main) { callListeners("catalog.invalidated", "{}") }
        }.catch { logger.error(it) { "Error: $it" } }
            .launchIn(scope)
    }

    internal fun catalogRepository() = repository

    internal fun kioskManager() = kioskManager

    /**
     * A full issue wins over a preview with the same id; either kind becomes Found, so callers
     * that need the difference must check the issue's type.
     */
    internal fun issueLookup(issueId: String): IssueLookupResult =
        (repository.findIssue(issueId) ?: repository.findPreviewIssue(issueId))
            ?.let { IssueLookupResult.Found(issueId, it) }
            ?: IssueLookupResult.NotFound(issueId)

    /**
     * Works on the cjsi it is given, not necessarily this instance. Any exception is logged and
     * reported as UNKNOWN rather than thrown, so one issue can't fail a batch pause.
     */
    internal suspend fun pauseFoundIssue(
        cjsi: CatalogJavaScriptInterface,
        found: IssueLookupResult.Found
    ): PauseDownloadResult = try {
        cjsi.issueContentManager.pauseIssueDownload(found.issue, silent = false)
        PauseDownloadResult.DownloadPaused(found.issueId)
    } catch (e: Exception) {
        logger.error(e) { "Could not pause ${found.issueId}" }
        PauseDownloadResult.PauseError(found.issueId, PauseDownloadError.UNKNOWN)
    }

    /**
     * No pause is attempted for an unknown id; the answer is NOT_FOUND.
     */
    internal fun pauseMissingIssue(issueId: String): PauseDownloadResult =
        PauseDownloadResult.PauseError(issueId, PauseDownloadError.NOT_FOUND)

    /**
     * Issue and preview are both asked for by publication id, issue id and version.
     */
    internal suspend fun getIssueState(issue: DatabaseCatalogIssue): CatalogIssueState =
        repository.getIssueState(issue.publicationId, issue.id, issue.version)

    internal suspend fun getPreviewIssueState(preview: DatabaseCatalogPreviewIssue): CatalogIssueState =
        repository.getIssueState(preview.publicationId, preview.id, preview.version)

    private suspend fun startDownload(issueId: String): StartDownloadResult {
        // An unknown id answers NOT_FOUND without throwing or touching the content manager.
        val found = issueLookup(issueId) as? IssueLookupResult.Found
            ?: return StartDownloadResult(false, StartDownloadError.NOT_FOUND)
        return try {
            issueContentManager.downloadIssue(found.issue, silent = false)
            StartDownloadResult(true)
        } catch (e: Exception) {
            logger.error(e) { "Could not start the download of $issueId" }
            // Classed as NETWORK when the error is an offline, network or unknown-host one, or
            // when the device is offline at this moment whatever the cause; for example, any
            // failure while disconnected reports NETWORK. Everything else is UNKNOWN.
            val network = e is OfflineException || e is NetworkException || e is UnknownHostException || !connectivityService.isConnected()
            StartDownloadResult(false, if (network) StartDownloadError.NETWORK else StartDownloadError.UNKNOWN)
        }
    }

    /**
     * Only failures of the deletion itself are caught and logged as UNKNOWN; an unknown id is
     * answered by deleteIssueNotFound.
     */
    private suspend fun deleteIssue(issueId: String): DeleteIssueResult =
        when (val found = issueLookup(issueId)) {
            is IssueLookupResult.Found -> try {
                deleteIssueDeleted(found, issueId)
            } catch (e: Exception) {
                logger.error(e) { "Could not delete $issueId" }
                DeleteIssueResult.DeleteError(issueId, DeleteIssueError.UNKNOWN)
            }
            is IssueLookupResult.NotFound -> deleteIssueNotFound(issueId)
        }

    /**
     * Turns the internal result into the page-facing one: true for Deleted, false with the error
     * code for DeleteError.
     */
    private fun DeleteIssueResult.toParams() = when (this) {
        is DeleteIssueResult.Deleted -> app.params.DeleteIssueResult(true)
        is DeleteIssueResult.DeleteError -> app.params.DeleteIssueResult(false, error)
    }

    /** Answers with the local issues and previews and their states. */
    @JavascriptInterface
    fun getLocalIssues(callbackId: String) {
        scope.launchCallback(callbackId) { loadLocalIssuesResult(this@CatalogJavaScriptInterface) }
    }

    /** Answers with the states of the given issues, `{"issues": [{"issueId": …}]}`. */
    @JavascriptInterface
    fun getIssueStates(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            // Entries without an issueId are dropped, then an absent or empty list fails; for
            // example, [{"issueId":"a"},{}] becomes ["a"].
            val issues = json.parseAs<GetIssueStatesParams>().requireParams().issues
                ?.mapNotNull { it.issueId }.requireNotEmptyList(noValidIssuesProvided)
            // Unlike the download and delete paths, an unknown id throws here and fails the whole
            // call rather than skipping that issue.
            issues.map { issueId ->
                when (val issue = repository.findIssue(issueId) ?: repository.findPreviewIssue(issueId)) {
                    is DatabaseCatalogIssue -> getIssueState(issue)
                    is DatabaseCatalogPreviewIssue -> getPreviewIssueState(issue)
                    else -> throw IllegalArgumentException("No issue $issueId")
                }
            }
        }
    }

    /** Sends each state change of the issue to the page's `catalog.issueState.<issueId>` listeners. */
    @JavascriptInterface
    fun hasIssueStateListeners(issueId: String, enabled: Boolean) {
        val key = "catalog.issueState.$issueId"
        // Any earlier subscription under the key is cancelled first, so enabling twice keeps a
        // single one and disabling just stops it.
        subscriptions.remove(key)?.cancel()
        if (!enabled) return
        // An unknown issue ends the call silently after the old subscription was removed; the page
        // gets no error.
        val issue = (issueLookup(issueId) as? IssueLookupResult.Found)?.issue ?: return
        subscriptions[key] = IssueStateMapFlow(issueContentManager.observeIssueContent(issue), issueId).subscribeListener(key)
    }

    @JavascriptInterface
    fun startDownload(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            // A missing or blank issueId fails the callback; otherwise the answer is the
            // StartDownloadResult, which carries its own failure codes.
            startDownload(json.parseAs<DownloadControlParams>().requireParams().issueId.requireNonBlank(noIssueIdMessage))
        }
    }

    /** Starts the downloads of the given issues; answers with one result per issue id. */
    @JavascriptInterface
    fun startDownloads(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            // Downloads start one after another; associateWith keeps the ids' order, and a
            // repeated id is started again with its later result kept in the map.
            json.parseAs<StartDownloadsParams>().requireParams().issueIds
                .requireNotEmptyList(NoIssueIdsProvided)
                .associateWith { startDownload(it) }
        }
    }

    @JavascriptInterface
    fun pauseDownloads(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val issueIds = json.parseAs<PauseDownloadsParams>().requireParams().issueIds.requireNotEmptyList(NoIssueIdsProvided)
            pauseDownloads(scope, issueIds)
        }
    }

    @JavascriptInterface
    fun deleteIssue(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            // A missing or blank issueId fails the callback before any lookup happens.
            deleteIssue(json.parseAs<DownloadControlParams>().requireParams().issueId.requireNonBlank(DeleteIssueMissingIssueIdMessage)).toParams()
        }
    }

    @JavascriptInterface
    fun deleteIssues(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            // Deletes run one after another; a repeated id is deleted again and its later result
            // kept.
            json.parseAs<DeleteIssuesParams>().requireParams().issueIds.requireNotEmptyList(NoIssueIdsProvided)
                .associateWith { deleteIssue(it).toParams() }
        }
    }

    /** Fetches the given issues' details from the catalog into the local issues. */
    @JavascriptInterface
    fun syncLocalIssues(callbackId: String, json: String?) {
        scope.launchCallbackWithoutResult(callbackId) {
            val issueIds = json.parseAs<SyncLocalIssuesParams>().requireParams().issueIds.requireNotEmptyList(NoIssueIdsProvided)
            // The sync runs on the IO dispatcher and its result is awaited, so the callback
            // answers only after it completes or fails.
            withContext(dispatcherProvider.io) { repository.syncIssues(issueIds).await() }
        }
    }

    @JavascriptInterface
    fun getCatalogMetadata(callbackId: String) {
        scope.launchCallback(callbackId) { getCatalogMetadata(this@CatalogJavaScriptInterface) }
    }

    @JavascriptInterface
    fun getContents(callbackId: String, json: String?) {
        // A null json becomes "{}" here and in getCollections, getMenus, getAppSettings,
        // getPublications and getPublicationProducts; getRedirects, getSubscriptions and
        // getTaxonomies receive the null as is.
        scope.launchCallback(callbackId) { getContentsRequest(json ?: "{}", this@CatalogJavaScriptInterface) }
    }

    @JavascriptInterface
    fun getCollections(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { getCollections(json ?: "{}") }
    }

    @JavascriptInterface
    fun getMenus(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { getMenusRequest(json ?: "{}", this@CatalogJavaScriptInterface) }
    }

    @JavascriptInterface
    fun getAppSettings(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { getAppSettings(json ?: "{}") }
    }

    @JavascriptInterface
    fun getPublications(callbackId: String, json: String?) {
        // Logged before the default is applied; json.toString() gives "null" for a missing body.
        logger.d(GetPublicationsMessage(callbackId, json.toString()))
        scope.launchCallback(callbackId) { fetchPublications(json ?: "{}") }
    }

    @JavascriptInterface
    fun getPublicationProducts(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { fetchPublicationProducts(json ?: "{}") }
    }

    @JavascriptInterface
    fun getProducts(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val params = json.parseAs<GetProductsParams>().requireParams()
            // The productId check runs inside the IO block, and the whole params object is passed
            // along with the checked id.
            withContext(dispatcherProvider.io) { fetchProducts(params.productId.requireNonBlank(ProductIdMissingMessage), params) }
        }
    }

    @JavascriptInterface
    fun getRedirects(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { fetchRedirects(json) }
    }

    @JavascriptInterface
    fun getSubscriptions(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { getSubscriptions(json) }
    }

    @JavascriptInterface
    fun getTaxonomies(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { getTaxonomies(json) }
    }

    @JavascriptInterface
    fun lookupPathSegments(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) { lookupPathSegments(json.parseAs<StorageUsageInfo>().requireParams()) }
    }

    @JavascriptInterface
    fun search(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val params = json.parseAs<SearchParams>().requireParams()
            // A missing or blank phrase fails the call before any search is made.
            val phrase = params.searchPhrase.requireNonBlank { "No valid search phrase provided" }
            withContext(dispatcherProvider.io) { search(phrase, params, params.options) }
        }
    }

    companion object : Logger()
}
