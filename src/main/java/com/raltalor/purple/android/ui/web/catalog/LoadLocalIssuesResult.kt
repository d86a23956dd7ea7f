/*
 * Builds an issues result by loading regular and preview issues concurrently.
 */
package com.raltalor.purple.android.ui.web.catalog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.params.IssuesResult

/**
 * Loads the [IssuesResult] for instances of [CatalogJavaScriptInterface]
 */
suspend fun CoroutineScope.loadLocalIssuesResult(cjsi: CatalogJavaScriptInterface): IssuesResult {
    val dispatcher = cjsi.dispatcherProvider.io
    // Both loads start before either is awaited, so they run in parallel on the io dispatcher.
    val issuesDeferred = async(dispatcher) { loadIssues(cjsi) }
    val previewsDeferred = async(dispatcher) { loadPreviewIssues(cjsi) }
    return IssuesResult(issues = issuesDeferred.await(), previews = previewsDeferred.await())
}
