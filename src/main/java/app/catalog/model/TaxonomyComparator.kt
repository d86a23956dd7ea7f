/*
 * Three optional comparators on id, name or property, each null unless set.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class TaxonomyComparator(
    @SerializedName("id")
    val id: StringComparator? = null,
    @SerializedName("name")
    val name: StringComparator? = null,
    @SerializedName("property")
    val property: PropertyComparator? = null
)
