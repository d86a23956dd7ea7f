/*
 * Gson-mapped catalog taxonomy entry that can refer to another entry through parentId and may
 * carry a page of identifiable contents.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * description, parentId, seoMetadata and contents are nullable, while thumbnails,
 * thumbnailsExtended and properties are declared as non-null maps.
 */
data class CatalogTaxonomy(
    @SerializedName("id")
    val id: String,
    @SerializedName("internalId")
    val internalId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("parentId")
    val parentId: String?,
    @SerializedName("thumbnails")
    val thumbnails: Map<String, String>,
    @SerializedName("thumbnailsExtended")
    val thumbnailsExtended: Map<String, CatalogThumbnail>,
    @SerializedName("properties")
    val properties: Map<String, String>,
    @SerializedName("seoMetadata")
    val seoMetadata: Map<String, String>?,
    @SerializedName("contents")
    val contents: Page<Identifiable>?,
)
