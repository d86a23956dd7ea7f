/*
 * Wraps the per-service configs parsed from the tracking config file, keyed by config key.
 * ConfigTypeToken gives Gson the map's generic type, and create turns a null parse result into an
 * empty map. EventConfig and AttributeConfig each read one enabled flag; a null value leaves the
 * choice to the default.
 */
package com.raltalor.purple.android.tracking

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * The parsed tracking_config.json: one [TrackingServiceConfig] per service's config key, and
 * "default" for the entries every service shares.
 */
internal class TrackingConfig(
    val trackingServiceConfigs: Map<String, TrackingServiceConfig> = emptyMap()
) {

    /** The Gson type of the file: a map from config key to service config. */
    class ConfigTypeToken : TypeToken<Map<String, TrackingServiceConfig>>()

    companion object {
        fun create(map: Map<String, TrackingServiceConfig>?) = TrackingConfig(map ?: emptyMap())
    }
}

/** The config of one tracked event, view or purchase; a null [isEnabled] takes the default. */
class EventConfig(
    @SerializedName("enabled")
    val isEnabled: Boolean? = null
)

/** The config of one user attribute; a null [isEnabled] takes the default. */
class AttributeConfig(
    @SerializedName("enabled")
    val isEnabled: Boolean? = null
)
