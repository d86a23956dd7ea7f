/*
 * Gson-mapped preview issue details: id, version, content length, state, and a page count that may
 * be null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class DefaultCatalogPreviewIssue(
    @SerializedName("id") val id: String,
    @SerializedName("version") val version: Int,
    @SerializedName("contentLength") val contentLength: Long,
    @SerializedName("numberOfPages") val numberOfPages: Int?,
    @SerializedName("state") val state: CatalogIssueState
)
