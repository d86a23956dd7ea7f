/*
 * Lazily builds a log line reporting an acknowledgement outcome: the purchase's order id, the
 * result's isSuccess() flag and its debug message.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal class AcknowledgePurchaseResultLog(
    private val purchase: Purchase,
    private val billingResult: BillingResult
) : Function0<String> {
    override fun invoke(): String {
        return "acknowledgePurchase[${purchase.orderId}] result: ${billingResult.isSuccess()} (${billingResult.debugMessage})"
    }
}
