/*
 * Wraps a nullable list of IssueState values under the JSON key "issues".
 */
package app.params

import com.google.gson.annotations.SerializedName

data class GetIssueStatesParams(
    @SerializedName("issues") val issues: List<IssueState>? = null
)
