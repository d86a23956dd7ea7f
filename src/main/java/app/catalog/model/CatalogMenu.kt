/*
 * Holds a named menu read from JSON, with string properties and an optional list of menu items.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CatalogMenu(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("properties") val properties: Map<String, String>,
    @SerializedName("items") val items: List<CatalogMenuItem>?,
)
