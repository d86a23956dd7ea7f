package app.analytics.params

import com.google.gson.annotations.SerializedName

/**
 * Parameters for tracking a view event.
 */
data class TrackViewParams(
    @SerializedName("key") val key: String?,
    @SerializedName("optionalParams") val optionalParams: Map<String, String>?
)
