/*
 * Fetch options for publication products; totalCount stays null unless set.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

public data class PublicationProductFetchOptions(
    @SerializedName("totalCount") val totalCount: Boolean? = null
)
