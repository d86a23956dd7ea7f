/*
 * Carries the inputs for a collections request; Gson maps each JSON key through @SerializedName.
 * The filter, sort list, paging values and fetch options are nullable and default to null.
 */
package app.params

import app.catalog.model.CollectionComparator
import app.catalog.model.CollectionFetchOptions
import app.catalog.model.CollectionFilter
import com.google.gson.annotations.SerializedName

/**
 * includeElements defaults to false and elementsParams stays null unless given. The two are set
 * independently here.
 */
data class GetCollectionsParams(
    @SerializedName("collectionFilter") val collectionFilter: CollectionFilter? = null,
    @SerializedName("sort") val sort: List<CollectionComparator>? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: CollectionFetchOptions? = null,
    @SerializedName("includeElements") val includeElements: Boolean = false,
    @SerializedName("elementsParams") val elementsParams: GetElementsParams? = null
)
