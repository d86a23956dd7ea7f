/*
 * Writes the variables of a LogoutMutation as JSON fields for a request. App and device info go
 * out as nested objects, accessToken as a required string, and refreshToken only when its Optional
 * is Present. Reading is not supported, and fromJson throws at once.
 */
package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.LogoutMutation

object RefreshTokenInputAdapter : Adapter<LogoutMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LogoutMutation = throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LogoutMutation) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("accessToken")
        StringAdapter.toJson(writer, customScalarAdapters, value.accessToken)
        // Absent leaves refreshToken out of the JSON, while Present(null) writes an explicit null
        // through NullableStringAdapter; for example, Optional.Present(null) yields
        // "refreshToken": null.
        if (value.refreshToken is Optional.Present) {
            writer.name("refreshToken")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.refreshToken)
        }
    }
}
