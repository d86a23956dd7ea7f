package app.analytics.params

import serialization.SerializedName

/**
 * Parameters for enabling/disabling tracking debug logging.
 */
data class TrackingDebugParams(
    @SerializedName("logging") val logging: Boolean
)
