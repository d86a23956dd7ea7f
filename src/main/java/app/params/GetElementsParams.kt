/*
 * Holds optional paging values and content fetch options, the shape that GetCollectionsParams
 * nests as elementsParams.
 */
package app.params

import app.catalog.model.ContentFetchOptions
import com.google.gson.annotations.SerializedName

data class GetElementsParams(
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: ContentFetchOptions? = null,
)
