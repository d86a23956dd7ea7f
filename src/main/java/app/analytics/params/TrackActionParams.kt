package app.analytics.params

import com.google.gson.annotations.SerializedName

/**
 * Parameters for tracking an action event.
 */
data class TrackActionParams(
    @SerializedName("key") val key: String?,
    @SerializedName("optionalParams") val optionalParams: Map<String, String>?
)
