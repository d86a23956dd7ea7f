package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Note that property is serialized under the key "publicationDate", not "property"; renaming the
 * key changes the JSON.
 */
data class CollectionComparator(
    @SerializedName("name")
    val name: StringComparator? = null,
    @SerializedName("publicationDate")
    val property: PropertyComparator? = null,
)
