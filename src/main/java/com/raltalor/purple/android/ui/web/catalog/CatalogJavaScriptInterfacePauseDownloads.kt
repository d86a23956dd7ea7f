/*
 * Pauses downloads for a batch of issue ids and returns a status per id. Each id resolves to a
 * regular issue, else a preview issue, else NotFound. Each result is then paused concurrently in
 * the caller's scope and folded into a map.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.IssueLookupResult
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.PauseDownloadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import params.PauseDownloadStatus
import params.PauseDownloadsResponse

internal suspend fun CatalogJavaScriptInterface.pauseDownloads(
    scope: CoroutineScope,
    issueIds: List<String>
): PauseDownloadsResponse {
    // Lookups run one after another, before any pause starts.
    val lookupResults =
        issueIds.map { issueId ->
            repository.findIssue(issueId)
                ?.let { IssueLookupResult.Found(issueId, it) }
                ?: repository.findPreviewIssue(issueId)
                    ?.let { IssueLookupResult.Found(issueId, it) }
                ?: IssueLookupResult.NotFound(issueId)
        }
    // awaitAll keeps input order and throws if any pause fails.
    val results =
        lookupResults.map { lookupResult ->
            when (lookupResult) {
                is IssueLookupResult.Found ->
                    scope.async {
                        // Inside async, this is the scope, so the interface receiver is passed
                        // explicitly.
                        pauseFoundIssue(this@pauseDownloads, lookupResult)
                    }
                is IssueLookupResult.NotFound -> {
                    scope.async {
                        pauseMissingIssue(lookupResult.id)
                    }
                }
            }
        }.awaitAll()
    // associate keeps the last entry per id, so duplicate ids yield one status.
    val mapped =
        results.associate { result ->
            val status =
                when (result) {
                    is PauseDownloadResult.DownloadPaused -> {
                        PauseDownloadStatus(isPaused = true, error = null)
                    }
                    is PauseDownloadResult.PauseError -> PauseDownloadStatus(isPaused = false, result.error)
                }
            result.id to status
        }
    return PauseDownloadsResponse(responses = mapped)
}
