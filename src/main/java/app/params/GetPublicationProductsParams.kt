/*
 * Holds the Gson-mapped inputs for a publication-products request. Besides the filter, paging
 * values and fetch options, it carries two settings for unlockable contents.
 */
package app.params

import app.catalog.model.ContentFilter
import app.catalog.model.PublicationProductFetchOptions
import app.catalog.model.PublicationProductFilter
import com.google.gson.annotations.SerializedName

/**
 * maxUnlockableContents is a nullable Int that is not bounded here. unlockableContentsFilter
 * reuses the ContentFilter type that GetContentsParams also takes.
 */
data class GetPublicationProductsParams(
    @SerializedName("publicationProductFilter") val publicationProductFilter: PublicationProductFilter? = null,
    @SerializedName("maxUnlockableContents") val maxUnlockableContents: Int? = null,
    @SerializedName("unlockableContentsFilter") val unlockableContentsFilter: ContentFilter? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: PublicationProductFetchOptions? = null
)
