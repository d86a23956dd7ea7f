/*
 * Logs the fixed PurchasesLogMessage on CatalogJavaScriptInterface.logger for every purchase
 * event, ignoring what the event holds.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.kiosk.purchases.PurchaseManager

internal class PurchasesLogger : suspend (PurchaseManager.PurchaseEvent) -> Unit {
    override suspend fun invoke(it: PurchaseManager.PurchaseEvent) {
        CatalogJavaScriptInterface.logger.d(
            message = PurchasesLogMessage
        )
    }
}
