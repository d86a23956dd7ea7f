/*
 * Writes the variables of LocalIssueDetailsQuery. appInfo, deviceInfo, authorization and filter
 * are required and are always written in that order. after is the only optional variable and is
 * written only when it holds Optional.Present. fromJson always throws because this adapter has no
 * reading path.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object ProductsQueryInputAdapter : Adapter<LocalIssueDetailsQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery {
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // This filter is not an Optional, so it is written unconditionally, with no nullable() or
        // present() wrapper.
        writer.name("filter")
        PublicationFilterAdapter.obj().toJson(writer, customScalarAdapters, value.filter)
        // A Present(null) still writes the after key, with a JSON null as its value, while Absent
        // omits the key.
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
    }
}
