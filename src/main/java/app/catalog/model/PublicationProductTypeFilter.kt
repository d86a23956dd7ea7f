/*
 * Gson-mapped filter on one publication product type, with a negated flag that defaults to false.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.PublicationProductType
import com.google.gson.annotations.SerializedName

data class PublicationProductTypeFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("value")
    val value: PublicationProductType,
)
