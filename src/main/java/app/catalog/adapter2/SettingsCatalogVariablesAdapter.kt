/*
 * Serializes the variables of AppSettingsQuery into a JSON object and refuses deserialization with
 * IllegalStateException. appInfo, deviceInfo and authorization are written unconditionally.
 * filter, first and after are written only when they are Optional.Present, and includeSettingCount
 * has an extra fallback tied to the adapter context. Key order follows the order of the statements
 * below.
 */
package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.FilterGroupInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.AppSettingsQuery
import app.catalog.query.AppSettingFilter

object SettingsCatalogVariablesAdapter : Adapter<AppSettingsQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) = throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSettingsQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // FilterGroupInputAdapter.obj().nullable().present() unwraps the Present value, writes
        // null for Present(null) and otherwise writes the filter as a nested object.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            FilterGroupInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter as Optional.Present<AppSettingFilter?>)
        }
        // For example, first = Optional.Present(20) writes "first": 20, Present(null) writes
        // "first": null, and Optional.Absent writes nothing.
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present<Int?>)
        }
        // Each cast picks the Present type that its present() adapter takes, and the is check just
        // before it ensures the cast succeeds.
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present<String?>)
        }
        // When includeSettingCount is absent and the adapter context's serializeVariablesWithDefaultBooleanValues holds, false is
        // still written. Otherwise an absent value leaves the key out.
        if (value.includeSettingCount is Optional.Present) {
            // Present values go through BooleanAdapter.present(), which unwraps them before
            // writing.
            writer.name("includeSettingCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeSettingCount)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeSettingCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
    }
}
