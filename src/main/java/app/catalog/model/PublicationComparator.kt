/*
 * Groups three optional comparators, by index, current content publication date and property, each
 * defaulting to null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationComparator(
    @SerializedName("index") val index: IntComparator? = null,
    @SerializedName("currentContentPublicationDate") val currentContentPublicationDate: DateComparator? = null,
    @SerializedName("property") val property: PropertyComparator? = null,
)
