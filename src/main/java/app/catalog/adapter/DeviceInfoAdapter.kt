/*
 * Serializes a DeviceInfo input as name/value pairs and has no read direction. The four string
 * keys and "platform" are written on every call in a fixed order, and "smallestScreenWidthDp"
 * depends on its Optional. toJson writes only keys and values, so the caller must open and close
 * the surrounding JSON object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.Optional as p0_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.DeviceInfo

object DeviceInfoAdapter : b_2<DeviceInfo> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DeviceInfo {
        // Any attempt to parse a DeviceInfo from JSON fails here with an IllegalStateException
        // carrying this message.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: DeviceInfo
    ) {
        writer.name("deviceId")
        StringAdapter.toJson(writer, customScalarAdapters, value.deviceId)
        writer.name("deviceModel")
        StringAdapter.toJson(writer, customScalarAdapters, value.deviceModel)
        writer.name("deviceOs")
        StringAdapter.toJson(writer, customScalarAdapters, value.deviceOs)
        writer.name("locale")
        StringAdapter.toJson(writer, customScalarAdapters, value.locale)
        writer.name("platform")
        PlatformAdapter.toJson(writer, customScalarAdapters, value.platform)
        // smallestScreenWidthDp is the only conditional key; it is written only when its field is
        // a p0_2.Present.
        if (value.smallestScreenWidthDp is p0_2.Present) {
            writer.name("smallestScreenWidthDp")
            // present() unwraps the Present and NullableIntAdapter accepts null. So Present(null)
            // writes "smallestScreenWidthDp": null, and Present(360) writes 360.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.smallestScreenWidthDp)
        }
    }
}
