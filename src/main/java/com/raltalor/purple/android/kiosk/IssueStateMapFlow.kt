package com.raltalor.purple.android.kiosk

import app.content.download.ContentStatus
import app.content.download.PackageEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the package events of the given [issueId] to its current content status.
 */
internal class IssueStateMapFlow(
    private val flow: Flow<PackageEvent>,
    private val manager: PurpleIssueContentManager,
    private val issueId: String,
    private val state: Int
) : Flow<ContentStatus> {
    /**
     * Each collect wraps the collector anew; the manager, issue id and state are shared by every
     * collection.
     */
    override suspend fun collect(collector: FlowCollector<ContentStatus>) {
        flow.collect(IssueStateMapCollector(collector, manager, issueId, state))
    }
}
