/*
 * Converts every IssueState it receives into a CatalogIssueState with toIssueState, tagged with
 * the issueId fixed at construction, then emits that result downstream.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.CatalogIssueState
import app.di.IssueState
import com.raltalor.purple.android.catalog.graphql.toIssueState
import kotlinx.coroutines.flow.FlowCollector

class IssueStateMapCollector(
    private val collector: FlowCollector<CatalogIssueState>,
    private val issueId: String,
) : FlowCollector<IssueState> {
    override suspend fun emit(value: IssueState) {
        collector.emit(value.toIssueState(issueId))
    }
}
