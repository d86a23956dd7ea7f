/*
 * Lazily builds a trace line from a purchase history query, showing only the billing result's
 * debug message.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.PurchaseHistoryResult

internal class QueryPurchaseHistoryLog(
    private val result: PurchaseHistoryResult
) : Function0<String> {
    override fun invoke(): String {
        return "querySinglePurchases -> ${result.billingResult.debugMessage}"
    }
}
