/*
 * Holds a recursive condition whose AND and OR lists nest further TaxonomyFilter values, while the
 * other fields each take a string, map or content-list filter.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a constructed filter sets only the conditions it needs.
 */
data class TaxonomyFilter(
    @SerializedName("AND") val and: List<TaxonomyFilter>? = null,
    @SerializedName("OR") val or: List<TaxonomyFilter>? = null,
    @SerializedName("internalId") val internalId: StringFilter? = null,
    @SerializedName("id") val id: StringFilter? = null,
    @SerializedName("parentId") val parentId: StringFilter? = null,
    @SerializedName("type") val type: StringFilter? = null,
    @SerializedName("name") val name: StringFilter? = null,
    @SerializedName("properties") val properties: MapFilter? = null,
    @SerializedName("contents") val contents: ContentListFilter? = null,
)
