/*
 * Turns each package event into a content status for one issue and passes that status on to the
 * wrapped collector; IssueStateMapFlow creates one per collection.
 */
package com.raltalor.purple.android.kiosk

import app.content.download.ContentStatus
import app.content.download.PackageEvent
import app.content.download.PackageEvent.PackageAdded
import app.content.download.PackageEvent.PackageDownloadProgressChanged
import app.content.download.PackageEvent.PackageRemoved
import app.content.download.PackageEvent.PackageStateChanged
import app.content.download.PackageEvent.PackageUpdated
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for the [IssueStateMapFlow].
 *
 * @see [IssueStateMapFlow]
 */
internal class IssueStateMapCollector(
    private val collector: FlowCollector<ContentStatus>,
    private val manager: PurpleIssueContentManager,
    private val issueId: String,
    private val state: Int
      ) : FlowCollector<PackageEvent> {
    override suspend fun emit(value: PackageEvent) {
        // state changes carry the new status, all other events require a lookup
        val status = if (value is PackageRemoved
            || value is PackageAdded
            || value is PackageDownloadProgressChanged
            || value is PackageUpdated
        ) {
            manager.contentManager.getContentStatus(issueId, state)
        } else if (value is PackageStateChanged) {
            value.newState
        } else {
            // Covers any event type outside the five handled above, the same five that the filter
            // collector's exhaustive when lists.
            throw NoWhenBranchMatchedException()
        }
        // One status is emitted per event, so each progress event causes its own lookup and
        // emission.
        collector.emit(status)
    }
}
