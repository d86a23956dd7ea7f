/*
 * Holds the Gson-mapped inputs for a contents request: a content filter, a list of comparators for
 * sorting, two paging values and fetch options.
 */
package app.params

import app.catalog.model.ContentComparator
import app.catalog.model.ContentFetchOptions
import app.catalog.model.ContentFilter
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so an empty JSON object yields all nulls.
 */
data class GetContentsParams(
    @SerializedName("contentFilter") val contentFilter: ContentFilter? = null,
    @SerializedName("sort") val sort: List<ContentComparator>? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: ContentFetchOptions? = null
)
