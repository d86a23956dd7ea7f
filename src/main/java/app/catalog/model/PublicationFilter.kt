/*
 * Describes a catalog publication query as a Gson-mapped filter tree: AND and OR lists nest
 * further filters, while the other fields each match one attribute; every field defaults to null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationFilter(
    @SerializedName("AND") val and: List<PublicationFilter>? = null,
    @SerializedName("OR") val or: List<PublicationFilter>? = null,
    @SerializedName("id") val id: StringFilter? = null,
    @SerializedName("type") val type: PublicationTypeFilter? = null,
    @SerializedName("language") val language: StringFilter? = null,
    @SerializedName("properties") val properties: MapFilter? = null,
    @SerializedName("contents") val contents: ContentListFilter? = null,
)
