/*
 * Reduces each purchase event to a Unit signal, so collectors learn only that a purchase event
 * occurred, not which one.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.kiosk.purchases.PurchaseManager.PurchaseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class PurchaseEventSignalFlow(private val flow: Flow<PurchaseEvent>) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.map { Unit }.collect(collector)
    }
}
