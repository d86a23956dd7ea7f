/*
 * Reduces each subscription-codes change to a Unit signal; the change's content is discarded and
 * every emission, including repeats, reaches the collector.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager.SubscriptionCodesChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class SubscriptionCodesSignalFlow(private val flow: Flow<SubscriptionCodesChanged>) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.map { Unit }.collect(collector)
    }
}
