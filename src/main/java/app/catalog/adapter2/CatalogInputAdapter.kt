/*
 * Writes the variables of SubscriptionsQuery as JSON name/value pairs and throws if asked to read
 * them. appInfo, deviceInfo and authorization are always written, each through an input adapter
 * from app.catalog.adapter wrapped by obj(). The remaining variables are written only when they
 * are Optional.Present, so absent ones are left out of the output entirely rather than sent as
 * null.
 */
package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.IndexPropertyInputAdapter
import app.catalog.adapter.ProductFilterInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.optional
import com.raltalor.purple.android.catalog.SubscriptionsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.BundleFilter

object CatalogInputAdapter : Adapter<SubscriptionsQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SubscriptionsQuery {
        // Any attempt to parse these variables from JSON ends here with IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: SubscriptionsQuery
    ) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // Present with a null value still writes the name, and nullable() then emits JSON null;
        // Absent writes nothing at all.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            ProductFilterInputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.filter as Optional.Present<BundleFilter?>)
        }
        if (value.sort is Optional.Present) {
            writer.name("sort")
            // list() writes a JSON array in which each element is written as an object by
            // IndexPropertyInputAdapter.
            IndexPropertyInputAdapter.obj().list().nullable().optional().toJson(writer, customScalarAdapters, value.sort)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.first)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.after as Optional.Present<String?>)
        }
        // includeSubscriptionCount is the only variable here with a fallback: when it is Absent
        // and the adapter context sets serializeVariablesWithDefaultBooleanValues, false is
        // written explicitly; otherwise the key is omitted.
        if (value.includeSubscriptionCount is Optional.Present) {
            writer.name("includeSubscriptionCount")
            BooleanAdapter.optional().toJson(writer, customScalarAdapters, value.includeSubscriptionCount)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeSubscriptionCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
    }
}
