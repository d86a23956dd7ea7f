/*
 * Reduces each login state pair from the given flow to a Unit signal, discarding both states so
 * collectors only learn that a change arrived.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class LoginStateChangeSignalFlow(private val flow: Flow<Pair<LoginState, LoginState>>) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.map { Unit }.collect(collector)
    }
}
