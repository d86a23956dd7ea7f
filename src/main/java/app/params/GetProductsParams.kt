/*
 * Holds an optional product id and content fetch options for a products request, both defaulting
 * to null.
 */
package app.params

import app.catalog.model.ContentFetchOptions
import com.google.gson.annotations.SerializedName

data class GetProductsParams(
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: ContentFetchOptions? = null,
)
