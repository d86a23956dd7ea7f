package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.p0_2
import json.JsonWriter2
import app.catalog.query.DeviceInfo

/**
 * Serializes DeviceInfo as request input only; reading one back from a response always throws.
 */
object DeviceInfoAdapter : b_2<DeviceInfo> {
    override fun b(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DeviceInfo {
        error("Input type used in output position")
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: DeviceInfo
    ) {
        // deviceId, deviceModel, deviceOs, locale and platform have no presence check, so all five
        // are written on every call.
        writer.name("deviceId")
        d_2.a.a(writer, customScalarAdapters, value.deviceId)
        writer.name("deviceModel")
        d_2.a.a(writer, customScalarAdapters, value.deviceModel)
        writer.name("deviceOs")
        d_2.a.a(writer, customScalarAdapters, value.deviceOs)
        writer.name("locale")
        d_2.a.a(writer, customScalarAdapters, value.locale)
        writer.name("platform")
        PlatformAdapter.a(writer, customScalarAdapters, value.platform)
        // smallestScreenWidthDp is the only conditional key; it is written only when its field is
        // a p0_2.c_2.
        if (value.smallestScreenWidthDp is p0_2.c_2) {
            writer.name("smallestScreenWidthDp")
            d_2.e(d_2.k).a(writer, customScalarAdapters, value.smallestScreenWidthDp)
        }
    }
}
