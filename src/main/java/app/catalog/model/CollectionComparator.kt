package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Sort keys of a collection: its name or one of its properties.
 */
data class CollectionComparator(
    @SerializedName("name")
    val name: StringComparator? = null,
    @SerializedName("property")
    val property: PropertyComparator? = null,
)
