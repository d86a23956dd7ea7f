package com.raltalor.purple.android.kiosk

import app.content.download.ContentStatus
import app.di.IssueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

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
     * The index passed on to [PurpleIssueContentManager.callToIssueState].
     */
    private val index: Int
) : Flow<IssueState> {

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
