/*
 * Pairs an id with a CatalogPost, read from JSON by Gson.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

data class BundledContent(
    @c_2("id") private val id: String,
    @c_2("post") private val post: CatalogPost
)
