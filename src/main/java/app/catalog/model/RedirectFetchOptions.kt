/*
 * Holds one optional totalCount flag, so RedirectFetchOptions() with no arguments is valid.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class RedirectFetchOptions(
    @SerializedName("totalCount") val totalCount: Boolean? = null
)
