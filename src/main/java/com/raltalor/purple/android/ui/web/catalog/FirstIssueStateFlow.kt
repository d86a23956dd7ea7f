/*
 * Turns a flow of IssueState lists into a flow of their first elements by wrapping each collector
 * in FirstIssueStateCollector.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.di.IssueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstIssueStateFlow(
    private val flow: Flow<List<IssueState>>
) : Flow<IssueState> {
    override suspend fun collect(collector: FlowCollector<IssueState>) {
        flow.collect(FirstIssueStateCollector(collector))
    }
}
