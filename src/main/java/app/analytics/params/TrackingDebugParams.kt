package app.analytics.params

import com.google.gson.annotations.SerializedName

/**
 * Parameters for enabling/disabling tracking debug logging.
 */
data class TrackingDebugParams(
    @SerializedName("logging") val logging: Boolean
)
