/*
 * Carries a product id and its content ids under Gson-mapped JSON keys.
 */
package app.billing

import com.google.gson.annotations.SerializedName

data class PendingConsumeOptions(
    @SerializedName("productId") val productId: String,
    @SerializedName("contentIds") val contentIds: List<String>
)
