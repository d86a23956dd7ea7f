/*
 * Holds the tracking settings read from JSON by Gson: four nullable "enabled by default" flags and
 * four name-keyed maps of per-item configs for events, views, purchases and attributes. merge
 * folds any number of configs from left to right into a new instance. A later non-null flag
 * overwrites an earlier one, and a later map entry replaces an earlier entry with the same key.
 */
package com.raltalor.purple.android.tracking

import com.google.gson.annotations.SerializedName

/**
 * Holds configs for all tracking services.
 *
 * Several configs can be combined with [merge], where a config passed later takes precedence over the ones before it.
 */
internal data class TrackingServiceConfig(
    @SerializedName("eventsEnabledByDefault")
    var eventsEnabledByDefault: Boolean? = null,
    @SerializedName("viewsEnabledByDefault")
    var viewsEnabledByDefault: Boolean? = null,
    @SerializedName("purchasesEnabledByDefault")
    var purchasesEnabledByDefault: Boolean? = null,
    @SerializedName("attributesEnabledByDefault")
    var attributesEnabledByDefault: Boolean? = null,
    @SerializedName("events")
    var eventConfigs: Map<String, EventConfig> = mutableMapOf(),
    @SerializedName("views")
    var viewConfigs: Map<String, EventConfig> = mutableMapOf(),
    @SerializedName("purchases")
    var purchaseConfigs: Map<String, EventConfig> = mutableMapOf(),
    @SerializedName("attributes")
    var attributeConfigs: Map<String, AttributeConfig> = mutableMapOf()
) {

    companion object {

        /**
         * Example: if a has eventsEnabledByDefault = true with events {x: A, y: B}, and b has a
         * null flag with events {x: C}, then merge(a, b) gives true and {x: C, y: B}. With no
         * arguments, every flag is null and every map is empty.
         */
        fun merge(vararg configs: TrackingServiceConfig?): TrackingServiceConfig {
            val mergedConfig = TrackingServiceConfig()

            // The maps are new, so the result never shares a map instance with any input, although
            // the config values inside them are the same objects.
            val mergedEvents: MutableMap<String, EventConfig> = HashMap()
            val mergedViews: MutableMap<String, EventConfig> = HashMap()
            val mergedPurchases: MutableMap<String, EventConfig> = HashMap()
            val mergedAttributes: MutableMap<String, AttributeConfig> = HashMap()

            for (trackingServiceConfig in configs) {
                // A null argument adds nothing, so merge(null, b) has the same content as
                // merge(b).
                if (trackingServiceConfig == null) {
                    continue
                }

                // The flag is copied only when it is non-null, so a later config with an unset
                // flag keeps the earlier value.
                trackingServiceConfig.eventsEnabledByDefault?.let {
                    mergedConfig.eventsEnabledByDefault = it
                }
                trackingServiceConfig.viewsEnabledByDefault?.let {
                    mergedConfig.viewsEnabledByDefault = it
                }
                trackingServiceConfig.purchasesEnabledByDefault?.let {
                    mergedConfig.purchasesEnabledByDefault = it
                }
                trackingServiceConfig.attributesEnabledByDefault?.let {
                    mergedConfig.attributesEnabledByDefault = it
                }

                // Each entry replaces the whole config stored under its key; the two configs are
                // not combined field by field.
                for ((key, value) in trackingServiceConfig.eventConfigs) {
                    mergedEvents[key] = value
                }
                for ((key, value) in trackingServiceConfig.viewConfigs) {
                    mergedViews[key] = value
                }
                for ((key, value) in trackingServiceConfig.purchaseConfigs) {
                    mergedPurchases[key] = value
                }
                for ((key, value) in trackingServiceConfig.attributeConfigs) {
                    mergedAttributes[key] = value
                }
            }

            mergedConfig.eventConfigs = mergedEvents
            mergedConfig.viewConfigs = mergedViews
            mergedConfig.purchaseConfigs = mergedPurchases
            mergedConfig.attributeConfigs = mergedAttributes

            return mergedConfig
        }
    }
}
