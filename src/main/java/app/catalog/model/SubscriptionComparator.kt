/*
 * Sort options for subscriptions, by index or by a property; both default to null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class SubscriptionComparator(
    @SerializedName("index")
    val index: IntComparator? = null,
    @SerializedName("property")
    val property: PropertyComparator? = null
)
