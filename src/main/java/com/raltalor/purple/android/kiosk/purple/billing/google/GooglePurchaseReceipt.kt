/*
 * Holds a Google purchase receipt as Gson-serialisable fields, keeping the raw purchase JSON and
 * its signature next to the product id, type and token. Equality and hashing cover all five
 * fields, while toString shows only the product id and type. The order id is not stored; it is
 * read on demand from the parsed receipt JSON.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import store.PurchaseReceipt
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType
import org.json.JSONObject

data class GooglePurchaseReceipt(
    @Expose
    @SerializedName("productId")
    override val productId: String,

    @Expose
    @SerializedName("purchaseType")
    override val purchaseType: PurchaseType,

    @Expose
    @SerializedName("purchaseToken")
    override val purchaseToken: String,

    // Purchase data as JSON
    @Expose
    @SerializedName("receiptData")
    val receiptData: String,

    @Expose
    @SerializedName("signature")
    private val signature: String
) : PurchaseReceipt {
    /**
     * Two receipts are equal only when all five constructor fields match, including the private
     * signature.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GooglePurchaseReceipt) return false

        if (productId != other.productId) return false
        if (purchaseType != other.purchaseType) return false
        if (purchaseToken != other.purchaseToken) return false
        if (receiptData != other.receiptData) return false
        if (signature != other.signature) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, so equal receipts always hash alike.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + purchaseType.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        result = 31 * result + receiptData.hashCode()
        result = 31 * result + signature.hashCode()
        return result
    }

    /**
     * Leaves the token, the receipt JSON and the signature out of the string form.
     */
    override fun toString(): String {
        return "GooglePurchaseReceipt(productId='$productId', purchaseType=$purchaseType)"
    }

    /**
     * Parsed once, on first use. Malformed receiptData makes JSONObject throw JSONException at
     * that point rather than at construction.
     */
    private val purchaseDataJson by lazy {
        JSONObject(receiptData)
    }

    /**
     * getString throws JSONException if the receipt JSON has no orderId key.
     */
    override val orderId: String
        get() = purchaseDataJson.getString("orderId")
}
