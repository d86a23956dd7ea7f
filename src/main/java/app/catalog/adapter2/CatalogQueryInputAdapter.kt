package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.NameFilterInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.MenusQuery
import json.JsonWriter2

/**
 * Serializes MenusQuery variables; filter, first and after are written only when present.
 */
object CatalogQueryInputAdapter : Adapter<MenusQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenusQuery {
        // Input-only: parsing is rejected.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: MenusQuery) {
        writer.name("appInfo")
        Adapters.d(AppInfoInputAdapter).toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        Adapters.d(DeviceInfoAdapter).toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        Adapters.d(AccessTokenInputAdapter).toJson(writer, customScalarAdapters, value.authorization)
        if (value.filter is Optional.Present) {
            writer.name("filter")
            Adapters.e(Adapters.b(Adapters.d(NameFilterInputAdapter))).toJson(writer, customScalarAdapters, value.filter as Optional.Present)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            Adapters.e(Adapters.k).toJson(writer, customScalarAdapters, value.first as Optional.Present)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            Adapters.e(Adapters.i).toJson(writer, customScalarAdapters, value.after as Optional.Present)
        }
        if (value.includeMenuCount is Optional.Present) {
            writer.name("includeMenuCount")
            Adapters.e(Adapters.f).toJson(writer, customScalarAdapters, value.includeMenuCount as Optional.Present)
        } else if (customScalarAdapters.f().a()) {
            // Absent flag: write its default value when the adapter context asks for it
            writer.name("includeMenuCount")
            Adapters.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeItems is Optional.Present) {
            writer.name("includeItems")
            Adapters.e(Adapters.f).toJson(writer, customScalarAdapters, value.includeItems as Optional.Present)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeItems")
            Adapters.f.toJson(writer, customScalarAdapters, false)
        }
    }
}
