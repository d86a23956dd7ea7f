package com.raltalor.purple.android.kiosk

import app.content.download.ContentStatus
import app.di.IssueState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Intercepting collector which converts [ContentStatus] instances to [IssueState] instances.
 */
class IssueStateCollector(
    /**
     * The [FlowCollector] the emitter which is used if a new [ContentStatus] instance is converted to a new
     * [IssueState] instance.
     */
    private val collector: FlowCollector<IssueState>,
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
) : FlowCollector<ContentStatus> {

    /**
     * Conversion and emission run sequentially in the source's coroutine, so a slow downstream
     * collector suspends the source; an exception from callToIssueState ends the whole collection.
     */
    override suspend fun emit(value: ContentStatus) {
        // The same issueId and index are passed for every status, so only the status varies
        // between emitted states.
        val state = manager.toIssueState(value, issueId, index)
        collector.emit(state)
    }
}
