/*
 * Passes only the first IssueState of each emitted list downstream; an empty list emits nothing.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.di.IssueState
import kotlinx.coroutines.flow.FlowCollector

class FirstIssueStateCollector(
    private val collector: FlowCollector<IssueState>
) : FlowCollector<List<IssueState>> {
    override suspend fun emit(value: List<IssueState>) {
        value.firstOrNull()?.let { collector.emit(it) }
    }
}
