/*
 * Describes a collection filter that nests itself through the AND and OR lists and can test id,
 * name and properties; every field defaults to null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CollectionFilter(
    @SerializedName("AND") val and: List<CollectionFilter>? = null,
    @SerializedName("OR") val or: List<CollectionFilter>? = null,
    @SerializedName("id") val id: StringFilter? = null,
    @SerializedName("name") val name: StringFilter? = null,
    @SerializedName("properties") val properties: MapFilter? = null
)
