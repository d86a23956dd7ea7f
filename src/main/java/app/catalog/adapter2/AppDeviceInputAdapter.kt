package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppStatusQuery
import json.JsonWriter2

/**
 * Used only for writing variables; reading one fails on purpose.
 */
internal object AppDeviceInputAdapter : Adapter<AppStatusQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppStatusQuery {
        error("Input type used in output position")
    }

    /**
     * Every field here is required, so both are written unconditionally in this fixed order.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppStatusQuery) {
        writer.name("appInfo")
        Adapters.obj(AppInfoInputAdapter).toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        Adapters.obj(DeviceInfoAdapter).toJson(writer, customScalarAdapters, value.deviceInfo)
    }
}
