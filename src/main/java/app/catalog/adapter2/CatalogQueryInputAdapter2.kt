package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.ProductFilterAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import json.JsonWriter2

/**
 * Only writes query variables; fromJson always throws.
 */
object CatalogQueryInputAdapter2 : Adapter<PublicationProductsQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsQuery {
        error("Input type used in output position")
    }

    /**
     * Required fields come first and are always written. Each optional field is written only when
     * Present, and Present(null) sends an explicit null.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProductsQuery) {
        writer.name("appInfo")
        Adapters.obj(AppInfoInputAdapter).toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        Adapters.obj(DeviceInfoAdapter).toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        Adapters.obj(AccessTokenInputAdapter).toJson(writer, customScalarAdapters, value.authorization)
        if (value.filter is Optional.Present) {
            writer.name("filter")
            Adapters.present(Adapters.nullable(Adapters.obj(ProductFilterAdapter))).toJson(writer, customScalarAdapters, value.filter)
        }
        if (value.maxUnlockableContents is Optional.Present) {
            writer.name("maxUnlockableContents")
            Adapters.present(Adapters.NullableIntAdapter).toJson(writer, customScalarAdapters, value.maxUnlockableContents)
        }
        if (value.unlockableContentsFilter is Optional.Present) {
            writer.name("unlockableContentsFilter")
            Adapters.present(Adapters.nullable(Adapters.obj(PublicationFilterAdapter))).toJson(writer, customScalarAdapters, value.unlockableContentsFilter)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            Adapters.present(Adapters.NullableIntAdapter).toJson(writer, customScalarAdapters, value.first)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            Adapters.present(Adapters.NullableStringAdapter).toJson(writer, customScalarAdapters, value.after)
        }
        // When the value is absent and customScalarAdapters.f().a() is true, false is written
        // explicitly instead of leaving the key out. The same rule applies to includeContentCount
        // below.
        if (value.includeProductCount is Optional.Present) {
            writer.name("includeProductCount")
            Adapters.present(Adapters.BooleanAdapter).toJson(writer, customScalarAdapters, value.includeProductCount)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeProductCount")
            Adapters.BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentCount is Optional.Present) {
            writer.name("includeContentCount")
            Adapters.present(Adapters.BooleanAdapter).toJson(writer, customScalarAdapters, value.includeContentCount)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeContentCount")
            Adapters.BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
    }
}
