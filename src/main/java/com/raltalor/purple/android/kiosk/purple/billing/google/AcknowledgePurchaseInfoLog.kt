/*
 * Lazily builds a log line for acknowledging a purchase, showing its order id and the purchase's
 * full string form.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.Purchase

internal class AcknowledgePurchaseInfoLog(
    private val purchase: Purchase
) : Function0<String> {
    override fun invoke(): String {
        return "acknowledgePurchase[${purchase.orderId}] info: $purchase"
    }
}
