/*
 * Wraps a PackageEvent flow so that collectors receive only PackageStateChanged events.
 */
package com.raltalor.purple.android.content.manager

import app.content.download.PackageEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ListenForPackageChangesFlow(private val flow: Flow<PackageEvent>) : Flow<PackageEvent> {
    override suspend fun collect(collector: FlowCollector<PackageEvent>) {
        // Each collect call collects the upstream flow again through a new filtering collector.
        flow.collect(ListenForPackageChangesCollector(collector))
    }
}
