/*
 * Builds a GooglePurchaseReceipt from a JSON object by reading five string fields and turning the
 * type text into a PurchaseType.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType
import org.json.JSONObject

/**
 * Converts [JSONObject] to [GooglePurchaseReceipt]
 */
fun JSONObject.toPurchaseReceipt(): GooglePurchaseReceipt {
    // getString throws JSONException when a key is missing, so every field is required.
    val productId = getString("productId")
    // Only the exact, case-sensitive strings SUBSCRIPTION and SINGLE_PURCHASE are accepted; any
    // other value throws IllegalArgumentException naming it.
    val purchaseType = when (val purchaseTypeString = getString("type")) {
        "SUBSCRIPTION" -> PurchaseType.SUBSCRIPTION
        "SINGLE_PURCHASE" -> PurchaseType.SINGLE_PURCHASE
        else -> throw IllegalArgumentException("Unknown purchase type: $purchaseTypeString")
    }
    val purchaseToken = getString("purchaseToken")
    val signedData = getString("signedData")
    val signature = getString("signature")
    return GooglePurchaseReceipt(productId, purchaseType, purchaseToken, signedData, signature)
}
