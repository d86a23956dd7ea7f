/*
 * Optional totalCount flag for publication fetches, null when unset.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationFetchOptions(
    @SerializedName("totalCount") val totalCount: Boolean? = null
)
