/*
 * Logs the fixed EntitlementChangesLogMessage for each pair of login states it receives, ignoring
 * what the pair holds.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState

internal class EntitlementChangesLogger : suspend (Pair<LoginState, LoginState>) -> Unit {
    override suspend fun invoke(it: Pair<LoginState, LoginState>) {
        CatalogJavaScriptInterface.logger.d(
            message = EntitlementChangesLogMessage
        )
    }
}
