/*
 * Gson-mapped result of a products query, grouping contents, subscriptions, publication products
 * and issues into four lists declared non-null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class GetProductsResult(
    @SerializedName("contents")
    val contents: List<Identifiable>,
    @SerializedName("subscriptions")
    val subscriptions: List<AppSubscription>,
    @SerializedName("publicationProducts")
    val publicationProducts: List<CatalogProduct>,
    @SerializedName("issues")
    val issues: List<FilterBase>
)
