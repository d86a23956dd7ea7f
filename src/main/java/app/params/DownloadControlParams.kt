/*
 * Carries one optional issue id, serialized by Gson under the key issueId.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class DownloadControlParams(
    @SerializedName("issueId") val issueId: String? = null
)
