/*
 * Describes one menu entry as mapped from JSON: its link, display texts, target, CSS classes,
 * string properties and thumbnails keyed by string.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * parentId links an entry to another entry and may be null, while sortIndex holds an integer
 * ordering value.
 */
data class CatalogMenuItem(
    @SerializedName("id") val id: String,
    @SerializedName("sortIndex") val sortIndex: Int,
    @SerializedName("parentId") val parentId: String?,
    @SerializedName("url") val url: String,
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("target") val target: String?,
    @SerializedName("cssClasses") val cssClasses: List<String>,
    @SerializedName("properties") val properties: Map<String, String>,
    @SerializedName("thumbnailsExtended") val thumbnailsExtended: Map<String, CatalogThumbnail>,
)
