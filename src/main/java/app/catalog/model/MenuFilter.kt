/*
 * Recursive menu filter: AND and OR hold nested MenuFilter lists, alongside name and properties
 * criteria; properties uses MapFilter under the local alias ProductFieldsData.
 */
package app.catalog.model

import app.catalog.model.MapFilter as ProductFieldsData
import com.google.gson.annotations.SerializedName

data class MenuFilter(
    @SerializedName("AND")
    val and: List<MenuFilter>? = null,
    @SerializedName("OR")
    val or: List<MenuFilter>? = null,
    @SerializedName("name")
    val name: StringFilter? = null,
    @SerializedName("properties")
    val properties: ProductFieldsData? = null
)
