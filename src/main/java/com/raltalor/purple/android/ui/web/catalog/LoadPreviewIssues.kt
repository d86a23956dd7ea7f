package com.raltalor.purple.android.ui.web.catalog

import app.params.LocalPreviewIssue
import app.params.toPreviewLocalIssue

/**
 * Loads the full [PreviewIssue] with states parsed as [LocalPreviewIssue] for instances of [CatalogJavaScriptInterface]
 */
suspend fun loadPreviewIssues(cjsi: CatalogJavaScriptInterface): List<LocalPreviewIssue> {
    // Each preview's state is fetched one by one, and the result keeps the repository's order.
    return cjsi.repository.getPreviewIssues().map {
        val state = cjsi.getPreviewIssueState(it)
        it.toPreviewLocalIssue(state)
    }
}
