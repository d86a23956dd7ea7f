/*
 * Writes the variables of a RedirectsQuery as JSON fields for a GraphQL request. appInfo,
 * deviceInfo and authorization are written every time, each through its own input adapter wrapped
 * by obj() so it appears as a nested object. The four optional arguments are written only when
 * their Optional is Present, so an Absent value leaves the name out of the request entirely rather
 * than sending null. Reading is not supported.
 */
package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.LogicalExpressionAdapter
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
import com.raltalor.purple.android.catalog.RedirectsQuery

object CatalogQueryInputAdapter3 : Adapter<RedirectsQuery> {
    /**
     * Variables only travel toward the server, so any attempt to parse them back fails at once
     * with IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectsQuery = throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RedirectsQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        if (value.filter is Optional.Present) {
            writer.name("filter")
            // nullable() lets Present(null) go out as JSON null, while present() unwraps the
            // Optional before the object adapter sees the value.
            LogicalExpressionAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
        // For example, an Absent includeRedirectCount becomes "includeRedirectCount": false when
        // the context flag below is set, and is omitted when it is not.
        if (value.includeRedirectCount is Optional.Present) {
            writer.name("includeRedirectCount")
            // The cast narrows the Optional so the non-null BooleanAdapter can be wrapped by
            // present().
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeRedirectCount as Optional.Present<Boolean>)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            // Write the default value explicitly when the context asks for it
            writer.name("includeRedirectCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
    }
}
