/*
 * Maps a flow of IssueState into CatalogIssueState for one issueId, so each collect call collects
 * the source through a new IssueStateMapCollector.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.CatalogIssueState
import app.di.IssueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IssueStateMapFlow(
    private val flow: Flow<IssueState>,
    private val issueId: String,
) : Flow<CatalogIssueState> {
    override suspend fun collect(collector: FlowCollector<CatalogIssueState>) {
        flow.collect(IssueStateMapCollector(collector, issueId))
    }
}
