/*
 * Gson-mapped description of one catalog resource, with its id, resource type, content length, URL
 * and a map of string properties.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ResourceType
import com.google.gson.annotations.SerializedName

data class CatalogResource(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: ResourceType,
    @SerializedName("contentLength")
    val contentLength: Long,
    @SerializedName("url")
    val url: String,
    @SerializedName("properties")
    val properties: Map<String, String>,
)
