/*
 * Serialises the variables of ProductsQuery to JSON and refuses to read them back. toJson first
 * writes four required fields unconditionally. It then writes eight Boolean flags, which fall back
 * to false under serializeVariablesWithDefaultBooleanValues, and finally three nullable inputs
 * that are written only when present. Nested objects go through their own adapters wrapped with
 * obj(). The constructor is private, so the companion's instance is the only way to get one.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.KeyFilterInputAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.ProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.ContentFilter
import app.catalog.query.PropertyFilter

class ProductFilterInputAdapter private constructor() : Adapter<ProductsQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsQuery {
        // Every call throws IllegalStateException, so this adapter must never be used to parse a
        // response.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ProductsQuery) {
        // appInfo, deviceInfo, authorization and productId are not Optional, so they are always
        // written, in this order, before any flag.
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)

        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)

        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)

        writer.name("productId")
        // productId goes through StringAdapter directly as a plain scalar, with no obj() wrapper.
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)

        // absent flags are written as false only when the adapter context asks for default values
        if (value.includeSubscriptionCount is Optional.Present) {
            // Example: Optional.Present(true) writes includeSubscriptionCount: true.
            // Optional.Absent writes includeSubscriptionCount: false when the context flag is set,
            // and omits the key otherwise.
            writer.name("includeSubscriptionCount")
            // present() unwraps the Optional.Present so that BooleanAdapter receives the plain
            // Boolean.
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeSubscriptionCount)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeSubscriptionCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        // The remaining seven flags repeat the same two branches. A new flag written without the
        // else branch would be left out when defaults are requested.
        if (value.includeProductCount is Optional.Present) {
            writer.name("includeProductCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeProductCount)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeProductCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeBundledContent is Optional.Present) {
            writer.name("includeBundledContent")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBundledContent)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeBundledContent")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeResources is Optional.Present) {
            writer.name("includeResources")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeResources)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeResources")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeBlocks is Optional.Present) {
            writer.name("includeBlocks")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBlocks)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeBlocks")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeHtml is Optional.Present) {
            writer.name("includeHtml")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeHtml)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeHtml")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentSeoMetadata is Optional.Present) {
            writer.name("includeContentSeoMetadata")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentSeoMetadata)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContentSeoMetadata")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentCount is Optional.Present) {
            writer.name("includeContentCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentCount)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContentCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }

        // Unlike the flags, the three nullable inputs get no default, and when Absent the key is
        // omitted entirely. The cast narrows the Optional so the present() adapter accepts it, and
        // nullable() lets Present(null) write a JSON null.
        if (value.propertyFilter is Optional.Present) {
            writer.name("propertyFilter")
            // KeyFilterInputAdapter serialises the PropertyFilter as a nested object through
            // obj().
            KeyFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.propertyFilter as Optional.Present<PropertyFilter?>)
        }
        if (value.maxUnlockableContents is Optional.Present) {
            writer.name("maxUnlockableContents")
            // Example: Present(5) writes maxUnlockableContents: 5, Present(null) writes
            // maxUnlockableContents: null, and Absent writes nothing.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.maxUnlockableContents as Optional.Present<Int?>)
        }
        if (value.unlockableContentsFilter is Optional.Present) {
            writer.name("unlockableContentsFilter")
            // PublicationFilterAdapter serialises the ContentFilter the same way, so Present(null)
            // again yields an explicit null rather than an omitted key.
            PublicationFilterAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.unlockableContentsFilter as Optional.Present<ContentFilter?>)
        }
    }

    companion object {
        @JvmField
        val instance = ProductFilterInputAdapter()
    }
}
