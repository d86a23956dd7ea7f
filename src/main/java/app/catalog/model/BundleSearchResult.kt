/*
 * Holds one bundle hit from a search: the bundle, its post results, and a content type that
 * defaults to BUNDLE when built in Kotlin.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ContentType
import com.google.gson.annotations.SerializedName

data class BundleSearchResult(
    @SerializedName("contentType") override val contentType: ContentType = ContentType.BUNDLE,
    @SerializedName("bundle") val bundle: CatalogBundle,
    @SerializedName("posts") val posts: List<PostSearchResult>
) : ContentSearchResult, SearchResult
