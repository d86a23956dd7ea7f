package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.VerifyTokenMutation
import json.JsonWriter2

/**
 * Only writes mutation variables; fromJson always throws.
 */
internal object VerifyTokenInputAdapter : Adapter<VerifyTokenMutation> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VerifyTokenMutation {
        error("Input type used in output position")
    }

    /**
     * All three fields are required; accessToken is written as a plain non-null string.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: VerifyTokenMutation) {
        writer.name("appInfo")
        Adapters.obj(AppInfoInputAdapter).toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        Adapters.obj(DeviceInfoAdapter).toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("accessToken")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.accessToken)
    }
}
