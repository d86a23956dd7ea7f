package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.JavaScriptApiUtil.parseAs
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.IssueLookupResult
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.PauseDownloadResult
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.PauseDownloadResult.DownloadPaused
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.PauseDownloadResult.PauseError
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Pauses downloads of all [DownloadableIssue]s provided by [data].
 *
 * @param data JSON String of a [PauseDownloadParams] object
 * @return List of [PauseDownloadResult]s
 */
internal suspend fun CatalogJavaScriptInterface.pauseDownloads(
    data: String?
): List<PauseDownloadResult> {
    // A null or unparsable payload pauses nothing and returns an empty list.
    val params = data.parseAs<PauseDownloadParams>() ?: return emptyList()

    // coroutineScope waits for every child and cancels the rest if one fails.
    return coroutineScope {
        // Each issue is paused concurrently; unknown issues yield a NOT_FOUND error
        val pauseResults = params.map {
            // The lookup runs before the async starts, so lookups happen one by one; only
            // deletions overlap.
            when (val issueLookupResult = issueLookup(it)) {
                is IssueLookupResult.Found -> async {
                    // Pausing is done by deleting the issue's content.
                    issueContentManager.deleteIssue(issueLookupResult.downloadableIssue)
                    DownloadPaused(issueLookupResult.issueId)
                }
                else -> async {
                    PauseError(it, PauseDownloadError.NOT_FOUND)
                }
            }
        }
        // Results keep the input order, one per requested issue.
        pauseResults.awaitAll()
    }
}
