/*
 * Lets a page in a WebView ask the app to open a single issue, described as JSON. `open` parses
 * and checks the request, and `filteredIssues` then finds the issue, either remotely or from local
 * storage. Local issues pass through `loadFromDatabase`, which drops issues that have no contents
 * or have not been bought. `open` then builds the display Bundle and `OpenContentParams` and
 * passes both to `kioskContext.openContent`. Validation failures are thrown inside the block given
 * to `scope.launchCallback` under `callbackId`.
 */
package com.raltalor.purple.android.ui.web.content

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.ActionBarConfigOverride
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.DisplayMode
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogPreviewIssue
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import app.content.download.ContentItemLookup
import analytics.events.ContentOpenFailedEvent
import kiosk.DownloadableIssue
import mu.KLogging as Logger
import model.InitialElementParams
import model.InitialPageParams
import model.KioskComponent

/**
 * `webView` and `dispatcherProvider` are only handed to `BaseJavaScriptInterface`, and
 * `dispatcherProvider` defaults to `DefaultDispatcherProvider`.
 */
class ContentJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val kioskContext: KioskContext,
    private val connectivityService: ConnectivityService,
    private val downloadableIssueService: ContentItemLookup,
    private val trackingManager: TrackingManager
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * The annotation lets page scripts call this method. `json` is nullable, and any rejection of
     * null is left to `parseAs` and `requireParams`.
     */
    @JavascriptInterface
    fun open(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val p = JavaScriptApiUtil.parseAs<KioskComponent>(json).requireParams()
            val issueIds = p.issueIds.requireNotEmptyList { "No valid issueIds provided" }
            // The list type allows more, but only one id is accepted: `["a", "b"]` fails here.
            require(issueIds.size <= 1) { "More than one issue id passed" }
            val initialIssueId = p.initialIssue?.id
            // `initialIssue` is optional, but when present it must name the same issue: ids
            // `["a"]` with `initialIssue.id` `"b"` is rejected.
            require(initialIssueId == null || initialIssueId == issueIds[0]) { "initialIssue.id does not match issueIds[0]" }
            val issues = filteredIssues(issueIds, p)
            if (issues.isEmpty()) {
                // The failure event uses the initial issue id when there is one, and copies the
                // optional tracking params with uppercased keys and null keys or values turned
                // into empty strings.
                val trackingEvent = ContentOpenFailedEvent(initialIssueId ?: issueIds[0])
                p.tracking?.optionalParams?.forEach {
                    trackingEvent.addOptionalParameter(
                        it.key.orEmpty().uppercase(),
                        it.value.orEmpty()
                    )
                }
                trackingManager.trackAction(trackingEvent)
                // This error is raised only after the failure event has been sent to
                // `trackingManager`.
                throw JavascriptApiException("NO_ISSUES_FOUND", "No issues left after filtering")
            }
            val extraValues = Bundle().apply {
                val display = p.display
                if (display != null) {
                    // With no mode given, `EMBEDDED` is used, and the app menu is locked only for
                    // `MODAL`.
                    val chosenDisplayMode = display.mode ?: DisplayMode.EMBEDDED
                    putString("display_mode", chosenDisplayMode.name)
                    putParcelable(
                        "config_action_bar_override",
                        ActionBarConfigOverride(
                            isShowActionBar = display.showActionBar,
                            isLockAppMenu = chosenDisplayMode == DisplayMode.MODAL
                        )
                    )
                } else {
                    // Without a `display` block, no action bar override is stored.
                    putString("display_mode", DisplayMode.EMBEDDED.name)
                }
            }
            val trackingConfig = p.tracking?.let {
                // Keys are uppercased before the check, so `"issue_id"` is caught as `"ISSUE_ID"`.
                // If two keys differ only in case, `mapKeys` keeps the later one.
                val processedOptionalParams = (it.optionalParams ?: emptyMap())
                    .mapKeys { e -> e.key.orEmpty().uppercase() }
                val illegalKey =
                    processedOptionalParams.keys.firstOrNull { k -> k in illegalTrackingKeys || illegalTrackingKeyPrefixes.any { k.contains(it) } }
                if (illegalKey != null) {
                    throw JavascriptApiException(
                        "ILLEGAL_ARGUMENTS",
                        "tracking.optionalParams contained prohibited key '$illegalKey'"
                    )
                }
                // `tracking.type` must be non-empty and is uppercased, and null optional values
                // become empty strings.
                OpenContentParams.TrackingConfig(
                    type = it.type.requireNonEmpty { "No valid tracking.type provided" }.uppercase(),
                    optionalParams = processedOptionalParams.mapValues { e -> e.value.orEmpty() }
                )
            } ?: OpenContentParams.TrackingConfig("ISSUE")
            // The emptiness check above ensures that index 0 exists.
            val selectedIssue = issues[0]
            val params = OpenContentParams(
                contentId = selectedIssue.contentId,
                contentName = selectedIssue.name,
                isPreview = selectedIssue.isPreview,
                initialPage = p.initialIssue?.page?.toInitialPageInfo(),
                tracking = trackingConfig
            )
            kioskContext.openContent(params, extraValues)
        }
    }

    // Uses locally stored issues when only local content is requested, when offline or when the remote lookup fails.
    private suspend fun filteredIssues(
        issueIds: List<String>,
        params: KioskComponent
    ): List<DownloadableIssue> = if (params.localOnly) {
        // `localOnly` skips both the connectivity check and the remote lookup.
        loadFromDatabase(issueIds)
    } else if (connectivityService.isConnected()) {
        try {
            downloadableIssueService.findByIssueIds(issueIds).orEmpty()
        } catch (e: Exception) {
            // An `OfflineException` is passed on unchanged, while any other failure is logged and
            // the lookup falls back to local issues.
            when (e) {
                is OfflineException -> throw e
                else -> {
                    logger.error(e) { "Error getting issue details, falling back to local issues only: ${e.message}" }
                    loadFromDatabase(issueIds)
                }
            }
        }
    } else {
        // When offline, local issues are tried first. If there are none, connectivity is checked
        // again: if still offline, `OfflineException` is thrown, otherwise the empty list leads
        // `open` to `NO_ISSUES_FOUND`.
        loadFromDatabase(issueIds).ifEmpty {
            if (!connectivityService.isConnected()) throw OfflineException() else emptyList()
        }
    }

    /**
     * Results keep the order of `issueIds`. Ids that resolve to null or to any other type are
     * dropped.
     */
    private suspend fun loadFromDatabase(issueIds: List<String>): List<DownloadableIssue> =
        issueIds.mapNotNull { issueId ->
            when (val issue = downloadableIssueService.findByIssueId(issueId)) {
                is DatabaseCatalogPreviewIssue -> issue.takeIf { it.issueContents.isNotEmpty() }
                is DatabaseCatalogIssue -> {
                    // A full issue also needs `isPurchased`, while a preview needs only non-empty
                    // contents.
                    issue.takeIf { it.isPurchased && it.issueContents.isNotEmpty() }
                }

                else -> null
            }
        }

    /**
     * The declared return type is nullable, but this always builds an `InitialPageInfo`, and
     * `initialElement` is null when no element is given.
     */
    private fun InitialPageParams.toInitialPageInfo(): OpenContentParams.InitialPageInfo? {
        return OpenContentParams.InitialPageInfo(
            id = pageId,
            alias = alias,
            index = index,
            initialElement = element?.toInitialElementInfo()
        )
    }

    /**
     * `aliasOrId` must be non-empty, and a missing alignment becomes `TOP_LEFT`.
     */
    private fun InitialElementParams.toInitialElementInfo(): OpenContentParams.InitialPageInfo.InitialElementInfo {
        return OpenContentParams.InitialPageInfo.InitialElementInfo(
            aliasOrId = aliasOrId.requireNonEmpty { "No valid aliasOrId provided" },
            alignment = alignment?.toContentElementAlignment()
                ?: OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.TOP_LEFT
        )
    }

    private fun ElementAlignment.toContentElementAlignment(): OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment {
        // Each alignment maps to the `ContentElementAlignment` constant with the same name.
        return when (this) {
            ElementAlignment.TOP_LEFT -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.TOP_LEFT
            ElementAlignment.TOP_CENTER -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.TOP_CENTER
            ElementAlignment.TOP_RIGHT -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.TOP_RIGHT
            ElementAlignment.CENTER_LEFT -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.CENTER_LEFT
            ElementAlignment.CENTER_CENTER -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.CENTER_CENTER
            ElementAlignment.CENTER_RIGHT -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.CENTER_RIGHT
            ElementAlignment.BOTTOM_LEFT -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.BOTTOM_LEFT
            ElementAlignment.BOTTOM_CENTER -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.BOTTOM_CENTER
            ElementAlignment.BOTTOM_RIGHT -> OpenContentParams.InitialPageInfo.InitialElementInfo.ContentElementAlignment.BOTTOM_RIGHT
        }
    }

    /**
     * Extending `KLogging` supplies the `logger` used in `filteredIssues`.
     */
    companion object : Logger() {
        /**
         * These names are compared against keys after uppercasing, and a match throws
         * `ILLEGAL_ARGUMENTS`.
         */
        private val illegalTrackingKeys = listOf(
            "ISSUE_ID",
            "ISSUE_NAME",
            "PUBLICATION_ID",
            "PUBLICATION_NAME",
            "PAGE_ID",
            "PAGE_LABEL",
            "PAGE_TITLE",
            "PAGE_SECTION",
            "PAGE_ALIAS",
            "PAGE_NUMBER",
            "PAGE_INDEX",
        )
        /**
         * Any key containing one of these strings anywhere is rejected.
         */
        private val illegalTrackingKeyPrefixes = listOf(
            "PROPERTY_",
        )
    }
}
