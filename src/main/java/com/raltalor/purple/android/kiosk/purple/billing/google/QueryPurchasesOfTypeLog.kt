/*
 * Lazily builds a trace line from a purchases query result, showing only the billing result's
 * debug message.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.PurchasesResult

internal class QueryPurchasesOfTypeLog(
    private val result: PurchasesResult
) : Function0<String> {
    override fun invoke(): String {
        return "querySinglePurchases -> ${result.billingResult.debugMessage}"
    }
}
