package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.KeyFilterInputAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.ProductsQuery
import json.JsonWriter2

/**
 * Serializes the variables of the products query into a JSON object; the writer is expected to be
 * inside an open object, since only field names and values are written here.
 */
class ProductFilterInputAdapter private constructor() : Adapter<ProductsQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsQuery {
        // The query value is only ever sent, never parsed back, so reading it is rejected
        // outright.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ProductsQuery) {
        // These four fields are written unconditionally, in this order, before any optional flag.
        writer.name("appInfo")
        d_2.c(AppInfoInputAdapter.instance, false).toJson(writer, customScalarAdapters, value.appInfo)

        writer.name("deviceInfo")
        d_2.c(DeviceInfoAdapter.instance, false).toJson(writer, customScalarAdapters, value.deviceInfo)

        writer.name("authorization")
        d_2.c(AccessTokenInputAdapter.instance, false).toJson(writer, customScalarAdapters, value.authorization)

        writer.name("productId")
        // productId goes through the plain string adapter, so it is written as a JSON string with
        // no null wrapping.
        d_2.a.toJson(writer, customScalarAdapters, value.productId)

        // absent flags are written as false only when the adapter context asks for default values
        if (value.includeSubscriptionCount is Optional.Present) {
            writer.name("includeSubscriptionCount")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeSubscriptionCount)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeSubscriptionCount")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeProductCount is Optional.Present) {
            writer.name("includeProductCount")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeProductCount)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeProductCount")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeBundledContent is Optional.Present) {
            writer.name("includeBundledContent")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeBundledContent)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeBundledContent")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeResources is Optional.Present) {
            writer.name("includeResources")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeResources)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeResources")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeBlocks is Optional.Present) {
            writer.name("includeBlocks")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeBlocks)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeBlocks")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeHtml is Optional.Present) {
            writer.name("includeHtml")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeHtml)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeHtml")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentSeoMetadata is Optional.Present) {
            writer.name("includeContentSeoMetadata")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeContentSeoMetadata)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeContentSeoMetadata")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentCount is Optional.Present) {
            writer.name("includeContentCount")
            d_2.e(d_2.f).toJson(writer, customScalarAdapters, value.includeContentCount)
        } else if (customScalarAdapters.f().a()) {
            writer.name("includeContentCount")
            d_2.f.toJson(writer, customScalarAdapters, false)
        }

        // Unlike the boolean flags, these three fields get no default: when absent they are
        // omitted whatever the context says.
        if (value.propertyFilter is Optional.Present) {
            writer.name("propertyFilter")
            // Each list element is a nested filter object written through KeyFilterInputAdapter.
            d_2.e(d_2.b(d_2.c(KeyFilterInputAdapter.instance, false)))
                .toJson(writer, customScalarAdapters, value.propertyFilter)
        }
        if (value.maxUnlockableContents is Optional.Present) {
            writer.name("maxUnlockableContents")
            d_2.e(d_2.k).toJson(writer, customScalarAdapters, value.maxUnlockableContents)
        }
        if (value.unlockableContentsFilter is Optional.Present) {
            writer.name("unlockableContentsFilter")
            d_2.e(d_2.b(d_2.c(PublicationFilterAdapter.instance, false)))
                .toJson(writer, customScalarAdapters, value.unlockableContentsFilter)
        }
    }

    /**
     * One shared instance; the private constructor keeps callers on it.
     */
    companion object {
        @JvmField
        val instance = ProductFilterInputAdapter()
    }
}
