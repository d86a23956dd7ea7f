/*
 * Turns a stream of account events into bare Unit signals, one per event, keeping their order.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.account.AccountEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class AccountEventSignalFlow(private val flow: Flow<AccountEvent>) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Upstream errors and completion pass straight through to the collector.
        flow.map { Unit }.collect(collector)
    }
}
