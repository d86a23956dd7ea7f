/*
 * SearchResult for one CatalogPost plus its excerpt, with contentType defaulting to
 * ContentType.POST.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.ContentType

data class PostSearchResult(
    @SerializedName("contentType")
    override val contentType: ContentType = ContentType.POST,
    @SerializedName("post")
    val post: CatalogPost,
    @SerializedName("excerpt")
    val excerpt: String
) : SearchResult
