/*
 * Forwards to the wrapped collector only those package events whose package id equals the given
 * issue id and drops all others; IssueStateFlow places it between the raw event flow and the
 * status mapping.
 */
package com.raltalor.purple.android.kiosk

import app.content.download.PackageEvent
import app.content.download.PackageEvent.PackageAdded
import app.content.download.PackageEvent.PackageDownloadProgressChanged
import app.content.download.PackageEvent.PackageRemoved
import app.content.download.PackageEvent.PackageStateChanged
import app.content.download.PackageEvent.PackageUpdated
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for the [IssueStateFlow].
 *
 * @see [IssueStateFlow]
 */
internal class IssueStateFilterCollector(
    private val collector: FlowCollector<PackageEvent>,
    private val issueId: String
) : FlowCollector<PackageEvent> {
    override suspend fun emit(value: PackageEvent) {
        // PackageUpdated is matched by the id of its old package, and every other event by its own
        // package.
        val emit = when (value) {
            is PackageRemoved -> value.contentPackage.id == issueId
            is PackageAdded -> value.contentPackage.id == issueId
            is PackageUpdated -> value.oldPackage.id == issueId
            is PackageStateChanged -> value.contentPackage.id == issueId
            is PackageDownloadProgressChanged -> value.contentPackage.id == issueId
        }
        if (emit) {
            collector.emit(value)
        }
    }
}
