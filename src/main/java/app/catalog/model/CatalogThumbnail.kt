/*
 * Holds one thumbnail image: its kind, its URL and free-form string properties.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CatalogThumbnail(
    @SerializedName("kind")
    val kind: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("properties")
    val properties: Map<String, String>
)
