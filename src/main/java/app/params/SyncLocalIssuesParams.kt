/*
 * Carries an optional list of issue ids, serialized by Gson under issueIds.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class SyncLocalIssuesParams(
    @SerializedName("issueIds") val issueIds: List<String>? = null
)
