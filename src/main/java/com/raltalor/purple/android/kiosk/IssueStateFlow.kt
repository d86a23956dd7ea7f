package com.raltalor.purple.android.kiosk

import app.content.download.ContentStatus
import app.content.download.PackageEvent
import app.di.IssueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * Flow that returns an [IssueState] instance for every [ContentStatus] instance emitted by [source].
 */
class IssueStateFlow(
    /**
     * The [Flow] with [ContentStatus] instances that need to be converted to [IssueState] instances.
     */
    private val source: Flow<ContentStatus>,
    /**
     * The [PurpleIssueContentManager] which is needed to get the state of the issue with [issueId].
     */
    private val manager: PurpleIssueContentManager,
    /**
     * The ID of the issue which has a state that needs to be returned.
     */
    private val issueId: String,
    /**
     * The index passed on to [PurpleIssueContentManager.toIssueState].
     */
    private val index: Int
) : Flow<IssueState> {

    /**
     * Passes on only the events of the package with the given [issueId], each as the package's
     * current status, after a first freshly fetched status.
     */
    constructor(
        flow: Flow<PackageEvent>,
        issueId: String,
        manager: PurpleIssueContentManager,
        index: Int
    ) : this(
        // Each collection wraps the collector anew, so the filter keeps no state between collectors.
        IssueStateMapFlow(flow { flow.collect(IssueStateFilterCollector(this, issueId)) }, manager, issueId, index)
            .onStart { emit(manager.contentManager.getContentStatus(issueId, index)) },
        manager,
        issueId,
        index
    )

    /**
     * Each collection of this flow collects the source again, so the flow is cold and every
     * collector gets its own conversion chain; states are emitted one per source status, in source
     * order.
     */
    override suspend fun collect(collector: FlowCollector<IssueState>) {
        source.collect(
            IssueStateCollector(
                collector,
                manager,
                issueId,
                index
            )
        )
    }
}
