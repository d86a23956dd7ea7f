/*
 * Holds the Gson-mapped inputs for a publications request, with the same layout as
 * GetCollectionsParams: filter, comparators, paging values and fetch options.
 */
package app.params

import app.catalog.model.PublicationComparator
import app.catalog.model.PublicationFetchOptions
import app.catalog.model.PublicationFilter
import com.google.gson.annotations.SerializedName

/**
 * includeContents defaults to false. contentsParams nests a full GetContentsParams, so a contents
 * filter, sort and paging values can travel inside this one object.
 */
data class GetPublicationsParams(
    @SerializedName("publicationFilter") val publicationFilter: PublicationFilter? = null,
    @SerializedName("sort") val sort: List<PublicationComparator>? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: PublicationFetchOptions? = null,
    @SerializedName("includeContents") val includeContents: Boolean = false,
    @SerializedName("contentsParams") val contentsParams: GetContentsParams? = null
)
