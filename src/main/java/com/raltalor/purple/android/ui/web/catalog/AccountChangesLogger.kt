/*
 * Logs each account event by handing an AccountEventLogMessage built from it to
 * CatalogJavaScriptInterface.logger.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.account.AccountEvent

internal class AccountChangesLogger : suspend (AccountEvent) -> Unit {
    override suspend fun invoke(it: AccountEvent) {
        CatalogJavaScriptInterface.logger.d(
            message = AccountEventLogMessage(it)
        )
    }
}
