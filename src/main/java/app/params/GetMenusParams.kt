/*
 * Holds the Gson-mapped inputs for a menus request: a menu filter, paging values, fetch options
 * and a flag.
 */
package app.params

import app.catalog.model.MenuFetchOptions
import app.catalog.model.MenuFilter
import com.google.gson.annotations.SerializedName

/**
 * includeItems is the only non-nullable field here and defaults to false.
 */
data class GetMenusParams(
    @SerializedName("menuFilter") val menuFilter: MenuFilter? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: MenuFetchOptions? = null,
    @SerializedName("includeItems") val includeItems: Boolean = false
)
