/*
 * Converts the app configuration object of a GraphQL response to and from AppConfig, handing each
 * of its three nested objects to its own adapter. fromJson takes the keys in any order and builds
 * the result once no listed name is left. toJson writes them in a fixed order. Only
 * entitlementConfig may be missing or null.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.AppAvailableFields.SharingConfig
import app.catalog.graphql2.AppAvailableFields.EntitlementConfig
import app.catalog.graphql2.AppAvailableFields.DynamicResources
import app.catalog.graphql2.AppAvailableFields.Config as AppConfig

object AppConfigAdapter : Adapter<AppConfig> {
    /**
     * selectName returns an index into this list, and the when branches in fromJson match that
     * index as 0, 1 and 2, so the order of this list must follow the branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("dynamicResources", "entitlementConfig", "sharingConfig")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppConfig {
        var dynamicResources: DynamicResources? = null
        var entitlementConfig: EntitlementConfig? = null
        var sharingConfig: SharingConfig? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> dynamicResources = LastModifiedUrlAdapter.obj(false).fromJson(reader, customScalarAdapters)
                // obj(true) buffers this object so that the entitlement adapter can rewind over
                // it, and nullable() maps a JSON null to a null field.
                1 -> entitlementConfig = EntitlementConfigAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                2 -> sharingConfig = UrlTemplatesAdapter.obj(false).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response without dynamicResources or sharingConfig throws NullPointerException here,
        // and a repeated key keeps the last value that was read.
        return AppConfig(dynamicResources = dynamicResources!!, entitlementConfig = entitlementConfig, sharingConfig = sharingConfig!!)
    }

    /**
     * Writes only the fields, and the caller opens and closes the surrounding JSON object, as the
     * obj() wrapper does.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppConfig) {
        writer.name("dynamicResources")
        LastModifiedUrlAdapter.obj(false).toJson(writer, customScalarAdapters, value.dynamicResources)
        writer.name("entitlementConfig")
        EntitlementConfigAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entitlementConfig)
        writer.name("sharingConfig")
        UrlTemplatesAdapter.obj(false).toJson(writer, customScalarAdapters, value.sharingConfig)
    }
}
