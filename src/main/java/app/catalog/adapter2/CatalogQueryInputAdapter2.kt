/*
 * Writes the variables of PublicationProductsQuery as JSON object members. appInfo, deviceInfo and
 * authorization are always written. The optional variables are written only when they hold
 * Optional.Present, so an absent variable leaves its key out instead of sending null. The two
 * include flags can also be written as false when the adapter context asks for default boolean
 * values. fromJson is not supported and throws.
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
import app.catalog.adapter.ProductFilterAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object CatalogQueryInputAdapter2 : Adapter<PublicationProductsQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsQuery {
        // Calling this throws IllegalStateException, because the adapter works in one direction
        // only, from value to JSON.
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProductsQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // Optional.Present can still hold null. obj().nullable().present() unwraps the Present
        // value and then writes either a JSON null or the filter object.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            ProductFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter)
        }
        // Each check follows the same pattern: the key name is written only together with its
        // value, so the writer never receives a name without a value.
        if (value.maxUnlockableContents is Optional.Present) {
            writer.name("maxUnlockableContents")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.maxUnlockableContents)
        }
        if (value.unlockableContentsFilter is Optional.Present) {
            writer.name("unlockableContentsFilter")
            PublicationFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.unlockableContentsFilter)
        }
        // first and after are written independently. For example, first = Present(20) with after =
        // Absent yields "first": 20 and no after key.
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
        // When the value is absent and the adapter context's serializeVariablesWithDefaultBooleanValues is true, false is written
        // explicitly instead of leaving the key out. The same rule applies to includeContentCount
        // below.
        if (value.includeProductCount is Optional.Present) {
            writer.name("includeProductCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeProductCount)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeProductCount")
            // The literal false goes through the plain BooleanAdapter, because there is no Present
            // value to unwrap.
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentCount is Optional.Present) {
            writer.name("includeContentCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentCount)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContentCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
    }
}
