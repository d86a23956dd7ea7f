/*
 * Serializes the variables of IssueSyncQuery into a JSON object; reading them back is not
 * supported, and fromJson always throws IllegalStateException. appInfo, deviceInfo, authorization
 * and filter are always written in that order, each through its input adapter wrapped by obj(),
 * while after depends on its Optional state.
 */
package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.IssueSyncQuery

object CatalogVariablesAdapter : Adapter<IssueSyncQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) = throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        writer.name("filter")
        PublicationFilterAdapter.obj().toJson(writer, customScalarAdapters, value.filter)
        // Optional.Absent leaves the after key out. Optional.Present writes it, and Present(null)
        // writes a JSON null through NullableStringAdapter, so an absent value and an explicit
        // null produce different JSON.
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
    }
}
