/*
 * Passes only PackageStateChanged events on to the wrapped collector and drops every other
 * PackageEvent.
 */
package com.raltalor.purple.android.content.manager

import app.content.download.PackageEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ListenForPackageChangesCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<PackageEvent> {
    override suspend fun emit(value: PackageEvent) {
        if (value is PackageEvent.PackageStateChanged) {
            // T is erased, so this cast is not checked at runtime.
            collector.emit(value as T)
        }
    }
}
