// Part of the Play Billing stand-in, not of Play Billing: the test hook through which a test's own
// call records a purchase in the stand-in store. Nothing in the app calls it.
package com.android.billingclient.api

import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

object TestPurchases {

    internal class Record(val skuType: String, val json: JSONObject) {
        @Volatile var consumed = false
    }

    internal val records = CopyOnWriteArrayList<Record>()

    internal fun owned(purchaseToken: String) =
        records.firstOrNull { !it.consumed && it.json.optString("purchaseToken") == purchaseToken }

    /** Records a completed purchase of [sku] ([skuType] is a [BillingClient.SkuType]). */
    @JvmStatic
    fun record(skuType: String, sku: String, purchaseToken: String, orderId: String) {
        val json = JSONObject()
            .put("orderId", orderId)
            .put("productId", sku)
            .put("purchaseToken", purchaseToken)
            .put("purchaseState", 0)
            .put("acknowledged", false)
        records += Record(skuType, json)
    }

    @JvmStatic
    fun clear() = records.clear()
}
