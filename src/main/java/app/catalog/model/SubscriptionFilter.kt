/*
 * Recursive subscription filter: AND and OR nest further SubscriptionFilter lists, while the
 * product id, purchased, publication and properties criteria default to null; properties uses
 * MapFilter through the alias ProductFieldsData.
 */
package app.catalog.model

import app.catalog.model.MapFilter as ProductFieldsData
import com.google.gson.annotations.SerializedName

data class SubscriptionFilter(
    @SerializedName("AND")
    val and: List<SubscriptionFilter>? = null,
    @SerializedName("OR")
    val or: List<SubscriptionFilter>? = null,
    @SerializedName("productId")
    val productId: StringFilter? = null,
    @SerializedName("purchased")
    val purchased: BooleanFilter? = null,
    @SerializedName("publication")
    val publication: PublicationFilter? = null,
    @SerializedName("properties")
    val properties: ProductFieldsData? = null
)
