/*
 * Holds the Gson-mapped inputs for a redirects request: a redirect filter, paging values and
 * redirect fetch options.
 */
package app.params

import app.catalog.model.RedirectFetchOptions
import app.catalog.model.RedirectFilter
import com.google.gson.annotations.SerializedName

/**
 * Unlike the collections and publications params, this class has no sort list and no include flag.
 */
data class GetRedirectsParams(
    @SerializedName("redirectFilter") val redirectFilter: RedirectFilter? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: RedirectFetchOptions? = null,
)
