/*
 * Holds ordering choices for contents by name, index, publication date or a property, each
 * nullable and defaulting to null, so callers set only those they need.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class ContentComparator(
    @SerializedName("name") val name: StringComparator? = null,
    @SerializedName("index") val index: IntComparator? = null,
    @SerializedName("publicationDate") val publicationDate: DateComparator? = null,
    @SerializedName("property") val property: PropertyComparator? = null
)
