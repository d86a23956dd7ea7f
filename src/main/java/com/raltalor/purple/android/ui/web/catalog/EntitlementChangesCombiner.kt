package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.entitlement.LoginStateChange

internal class EntitlementChangesCombiner : suspend (Pair<LoginState, LoginState>, LoginStateChange) -> Pair<LoginState, LoginState> {
    // Keeps the previous state as first and the newly reported state as second
    override suspend fun invoke(
        oldValue: Pair<LoginState, LoginState>,
        it: LoginStateChange
    ): Pair<LoginState, LoginState> {
        // Shifts the window by one: the old second becomes first. Example: (A, B) plus a change
        // reporting C gives (B, C), so first is always the state just before the latest change.
        return oldValue.copy(
            first = oldValue.second,
            second = it.loginState
        )
    }
}
