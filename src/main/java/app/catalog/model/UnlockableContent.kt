/*
 * Holds one catalog content item as Gson maps it from JSON; only productId may be null, and
 * thumbnails come both as plain strings and as CatalogThumbnail values, each keyed by string.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class UnlockableContent(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("publicationDate") val publicationDate: Long,
    @SerializedName("productId") val productId: String?,
    @SerializedName("publicationId") val publicationId: String,
    @SerializedName("thumbnails") val thumbnails: Map<String, String>,
    @SerializedName("thumbnailsExtended") val thumbnailsExtended: Map<String, CatalogThumbnail>
)
