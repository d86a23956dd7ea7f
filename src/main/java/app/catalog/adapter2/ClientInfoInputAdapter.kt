package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppMetadataQuery
import json.JsonWriter2

/**
 * Writes only the shared context triple of AppMetadataQuery: appInfo, deviceInfo and
 * authorization, in that order.
 */
object ClientInfoInputAdapter : Adapter<AppMetadataQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppMetadataQuery {
        // Never parsed: this type only appears as request input.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppMetadataQuery) {
        writer.name("appInfo")
        Adapters.d(AppInfoInputAdapter).toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        Adapters.d(DeviceInfoAdapter).toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        Adapters.d(AccessTokenInputAdapter).toJson(writer, customScalarAdapters, value.authorization)
    }
}
