package com.raltalor.purple.android.ui.web.catalog

import app.params.IssueEntry
import app.params.toLocalIssue

/**
 * Loads the full [Issue] with states parsed as [IssueEntry] for instances of [CatalogJavaScriptInterface]
 */
suspend fun loadIssues(cjsi: CatalogJavaScriptInterface): List<IssueEntry> {
    // Each issue's state is looked up one at a time, in the same order as the repository's list.
    return cjsi.repository.getIssues().map {
        val state = cjsi.getIssueState(it)
        it.toLocalIssue(state)
    }
}
