/*
 * Describes a content search request as a phrase, the fields to search, SearchOptions flags, a
 * content filter, fetch options, sort order, and first and after values.
 */
package app.params

import app.catalog.model.ContentFetchOptions
import app.catalog.model.ContentFilter
import app.catalog.model.ContentSearchResultComparator
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.SearchField

/**
 * Every property is nullable with a null default, so a caller can give any subset of them, and
 * options nests the SearchOptions flags.
 */
data class SearchParams(
    @SerializedName("searchPhrase") val searchPhrase: String? = null,
    @SerializedName("searchFields") val searchFields: List<SearchField>? = null,
    @SerializedName("options") val options: SearchOptions? = null,
    @SerializedName("contentFilter") val contentFilter: ContentFilter? = null,
    @SerializedName("fetchOptions") val fetchOptions: ContentFetchOptions? = null,
    @SerializedName("sort") val sort: List<ContentSearchResultComparator>? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null
)
