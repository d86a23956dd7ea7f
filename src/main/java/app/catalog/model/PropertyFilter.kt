/*
 * Forms a recursive filter where AND and OR nest further PropertyFilter lists and key takes a
 * StringFilter.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PropertyFilter(
    @SerializedName("AND") val and: List<PropertyFilter>? = null,
    @SerializedName("OR") val or: List<PropertyFilter>? = null,
    @SerializedName("key") val key: StringFilter? = null,
)
