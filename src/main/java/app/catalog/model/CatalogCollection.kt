/*
 * Gson-mapped catalog collection with string properties and a nullable page of its content items.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CatalogCollection(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("properties")
    val properties: Map<String, String>,
    @SerializedName("elements")
    val elements: Page<ContentItem>?
)
