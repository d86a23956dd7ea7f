/*
 * Gson-mapped taxonomy entry with separate id and internalId, a type string, an optional parent
 * id, string properties and optional SEO metadata.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class TaxonomySummary(
    @SerializedName("id") val id: String,
    @SerializedName("internalId") val internalId: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("parentId") val parentId: String?,
    @SerializedName("properties") val properties: Map<String, String>,
    @SerializedName("seoMetadata") val seoMetadata:  Map<String, String>?
)
