package com.raltalor.purple.android.kiosk

import app.content.download.PackageEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the events of the package with the given [issueId].
 */
internal class IssueStateFlow(
    private val flow: Flow<PackageEvent>,
    private val issueId: String
) : Flow<PackageEvent> {
    /**
     * Each collection wraps the collector anew, so the filter keeps no state between collectors.
     */
    override suspend fun collect(collector: FlowCollector<PackageEvent>) {
        flow.collect(IssueStateFilterCollector(collector, issueId))
    }
}
