/*
 * Writes the variables of a MenusQuery as name/value pairs inside a JSON object the caller has
 * already opened, because toJson never begins or ends an object itself. The app, device and
 * authorization objects are always written first, each through its own adapter. The filter and
 * paging variables follow only when they are Optional.Present. The two boolean flags may be filled
 * with false when the adapter context asks for default values. Reading is not supported.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.NameFilterInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.MenusQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object CatalogQueryInputAdapter : Adapter<MenusQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenusQuery {
        // Variables travel only from client to server, so any attempt to parse them back is
        // refused with an exception.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: MenusQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // An Optional.Absent filter leaves the key out entirely, while Present(null) goes through
        // nullable() and writes an explicit JSON null, so the server can tell "not given" from
        // "null".
        if (value.filter is Optional.Present) {
            writer.name("filter")
            NameFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter as Optional.Present)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present)
        }
        // There are three outcomes: Present(true) writes true; Absent with
        // serializeVariablesWithDefaultBooleanValues set writes false; Absent with that setting
        // unset writes no key at all.
        if (value.includeMenuCount is Optional.Present) {
            writer.name("includeMenuCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeMenuCount as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            // Absent flag: write its default value when the adapter context asks for it
            writer.name("includeMenuCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeItems is Optional.Present) {
            writer.name("includeItems")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeItems as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeItems")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
    }
}
