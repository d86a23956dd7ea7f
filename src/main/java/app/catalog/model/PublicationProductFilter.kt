/*
 * Recursive Gson-mapped filter for publication products, nesting itself in AND and OR lists and
 * checking type, product id, purchased and hidden flags, and properties.
 */
package app.catalog.model

import app.catalog.model.StringFilter as Identifier
import com.google.gson.annotations.SerializedName

/**
 * Every criterion defaults to null, so unset criteria stay null.
 */
data class PublicationProductFilter(
    @SerializedName("AND")
    val and: List<PublicationProductFilter>? = null,
    @SerializedName("OR")
    val or: List<PublicationProductFilter>? = null,
    @SerializedName("type")
    val type: PublicationProductTypeFilter? = null,
    @SerializedName("productId")
    val productId: Identifier? = null,
    @SerializedName("purchased")
    val purchased: BooleanFilter? = null,
    @SerializedName("hidden")
    val hidden: BooleanFilter? = null,
    @SerializedName("properties")
    val properties: MapFilter? = null,
)
