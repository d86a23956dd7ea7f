/*
 * Carries an optional list of issue ids under the JSON key issueIds.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class StartDownloadsParams(
    @SerializedName("issueIds") val issueIds: List<String>? = null
)
