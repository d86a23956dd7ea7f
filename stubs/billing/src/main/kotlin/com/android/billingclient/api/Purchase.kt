// Stand-in for Play Billing's Purchase and PurchaseHistoryRecord (billing 4.x), not served here:
// both read the purchase's JSON.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    private val data = JSONObject(originalJson)
    val orderId: String get() = data.optString("orderId")
    val purchaseToken: String get() = data.optString("purchaseToken")
    /**
     * Reads productId alone, whereas Play Billing also reads a productIds array and gives an empty
     * list when neither is present.
     */
    val skus: ArrayList<String> get() = arrayListOf(data.optString("productId"))
    val isAcknowledged: Boolean get() = data.optBoolean("acknowledged")
    val purchaseState: Int get() = if (data.optInt("purchaseState") == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class PurchaseHistoryRecord(val originalJson: String, val signature: String) {
    private val data = JSONObject(originalJson)
    val purchaseToken: String get() = data.optString("purchaseToken")
    val skus: ArrayList<String> get() = arrayListOf(data.optString("productId"))
}
