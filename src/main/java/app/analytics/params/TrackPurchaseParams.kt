package app.analytics.params

import com.google.gson.annotations.SerializedName

/**
 * Parameters for tracking a purchase event.
 */
data class TrackPurchaseParams(
    @SerializedName("key") val key: String?,
    @SerializedName("productId") val productId: String?,
    @SerializedName("price") val price: Double?,
    @SerializedName("currencyCode") val currencyCode: String?,
    @SerializedName("transactionId") val transactionId: String?,
    @SerializedName("optionalParams") val optionalParams: Map<String, String>?
)
