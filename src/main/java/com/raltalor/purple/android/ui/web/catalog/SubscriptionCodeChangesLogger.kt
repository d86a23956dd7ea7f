/*
 * Logs the fixed SubscriptionCodeChangesLogMessage on CatalogJavaScriptInterface.logger for each
 * subscription-code change, passing the message object itself and ignoring the event.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager

internal class SubscriptionCodeChangesLogger : suspend (SubscriptionCodeManager.SubscriptionCodesChanged) -> Unit {
    override suspend fun invoke(it: SubscriptionCodeManager.SubscriptionCodesChanged) {
        CatalogJavaScriptInterface.logger.d(
            message = SubscriptionCodeChangesLogMessage
        )
    }
}
