/*
 * Passes on only those old-to-new login state pairs that finish a transition: logging out to
 * logged out, logging in to logged in, or logged in to invalid credentials.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

internal class LoginStateChangeFlow(private val flow: Flow<Pair<LoginState, LoginState>>) : Flow<Pair<LoginState, LoginState>> {

    override suspend fun collect(collector: FlowCollector<Pair<LoginState, LoginState>>) {
        // Any other pair, such as LOGGED_IN to LOGGED_IN or LOGGED_OUT to LOGGING_IN, is dropped.
        flow.filter { (oldState, newState) ->
            (oldState == LoginState.LOGGING_OUT && newState == LoginState.LOGGED_OUT)
                || (oldState == LoginState.LOGGING_IN && newState == LoginState.LOGGED_IN)
                || (oldState == LoginState.LOGGED_IN && newState == LoginState.LOGGED_IN_INVALID_CREDENTIALS)
        }.collect(collector)
    }
}
