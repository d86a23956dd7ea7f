/*
 * Turns Play Billing results and records into this app's GooglePurchaseReceipt; the caller
 * supplies the purchase type, and both record mappings fill the same fields the same way.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType

fun BillingResult.isSuccess(): Boolean {
    // 0 is the billing library's OK response code
    return responseCode == 0
}

fun Purchase.toPurchaseReceipt(purchaseType: PurchaseType): GooglePurchaseReceipt {
    // Only the first SKU is kept; a purchase with no SKUs gets an empty product id instead of
    // failing.
    val productId = skus.firstOrNull().orEmpty()
    val receipt = originalJson
    val signature = signature
    val token = purchaseToken
    // The purchase's original JSON fills the receipt's signed-data slot, next to the signature
    // that goes with it.
    return GooglePurchaseReceipt(productId, purchaseType, token, receipt, signature)
}

fun PurchaseHistoryRecord.toHistoryReceipt(purchaseType: PurchaseType): GooglePurchaseReceipt {
    // Same mapping as Purchase.toPurchaseReceipt, applied to a history record.
    val productId = skus.firstOrNull().orEmpty()
    val receipt = originalJson
    val signature = signature
    val token = purchaseToken
    return GooglePurchaseReceipt(productId, purchaseType, token, receipt, signature)
}
