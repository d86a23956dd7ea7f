/*
 * Gson-mapped content block holding a type, string properties and rendered HTML, linked to others
 * through a nullable parent id and child id strings, with integer sequence and level values.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CatalogPostBlock(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("properties") val properties: Map<String, String>,
    @SerializedName("parentId") val parentId: String?,
    @SerializedName("children") val children: List<String>,
    @SerializedName("sequence") val sequence: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("html") val html: String
)
