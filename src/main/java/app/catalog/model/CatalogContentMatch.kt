/*
 * Content item matched by a path segment, with its content type and a nullable post type; type
 * defaults to CONTENT when a Kotlin call omits it.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.ContentType
import com.raltalor.purple.android.catalog.graphql.PathSegmentMatchType

data class CatalogContentMatch(
    @SerializedName("type")
    val type: PathSegmentMatchType = PathSegmentMatchType.CONTENT,
    @SerializedName("id")
    val id: String,
    @SerializedName("contentType")
    val contentType: ContentType,
    @SerializedName("postType")
    val postType: String?
)
