/*
 * Fetch options for subscriptions; totalCount stays null unless set.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class SubscriptionFetchOptions(
    @SerializedName("totalCount")
    val totalCount: Boolean? = null
)
