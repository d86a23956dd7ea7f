/*
 * Writes the variables of LoginWithExternalTokenMutation as JSON fields: app and device info as
 * nested objects through their input adapters, then the external token as a plain string. All
 * three are required, so each is written unconditionally and in this fixed order; the adapter only
 * serializes and never parses.
 */
package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LoginWithExternalTokenMutation

object ExternalAuthInputAdapter : Adapter<LoginWithExternalTokenMutation> {
    /**
     * Reading variables back is not supported, so this throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginWithExternalTokenMutation = throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginWithExternalTokenMutation) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("externalToken")
        // externalToken is sent as a bare JSON string, unlike the two objects above.
        StringAdapter.toJson(writer, customScalarAdapters, value.externalToken)
    }
}
