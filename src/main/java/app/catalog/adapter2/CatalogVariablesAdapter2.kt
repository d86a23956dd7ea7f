/*
 * Serializes the variables of TaxonomiesQuery as name/value pairs into a JSON object the caller
 * has already opened; reading them back is not supported. The three required inputs, appInfo,
 * deviceInfo and authorization, are always written. Each optional input is written only when it is
 * Optional.Present. Each absent Boolean flag may instead be written as false when the adapter
 * context asks for default Boolean values. Keys appear in the fixed order of the statements below.
 */
package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.ContentFilterInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.ItemFilterInputAdapter
import app.catalog.adapter.KeyFilterInputAdapter
import app.catalog.adapter.PropertyPublicationAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.TaxonomiesQuery
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogVariablesAdapter2 : Adapter<TaxonomiesQuery> {
    /**
     * Variables are only ever written, so reading them always throws IllegalStateException through
     * error().
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomiesQuery {
        error("Input type used in output position")
    }

    /**
     * Writes names and values only and never calls beginObject or endObject, so the caller must
     * open and close the surrounding object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TaxonomiesQuery) {
        // appInfo, deviceInfo and authorization are not Optional and are written unconditionally,
        // each as a nested object through obj().
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // present() unwraps the Optional, and nullable() lets Present(null) be written as an
        // explicit JSON null. So Present(null) sends filter as null, while Absent leaves the key
        // out entirely.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            ContentFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.filter as Optional.Present)
        }
        if (value.sort is Optional.Present) {
            // sort is a nullable list of objects. list() writes a JSON array with one
            // ItemFilterInputAdapter object per element.
            writer.name("sort")
            ItemFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.sort as Optional.Present)
        }
        // first and after use nullable scalar adapters, so Present(null) writes null and Absent
        // writes nothing.
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present)
        }
        // Worked case: with includeTaxonomyCount Absent and
        // serializeVariablesWithDefaultBooleanValues true, the output gets includeTaxonomyCount
        // false. With that setting false, the key is omitted. With Present(true), it gets true
        // whatever the setting.
        if (value.includeTaxonomyCount is Optional.Present) {
            writer.name("includeTaxonomyCount")
            // BooleanAdapter is non-nullable, so a present value here is always a plain true or
            // false.
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeTaxonomyCount as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeTaxonomyCount")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        // includeTaxonomySeoMetadata and the Boolean flags after it follow the same
        // Present-or-default-false pattern as includeTaxonomyCount. Changing that context setting
        // therefore affects all nine flags at once.
        if (value.includeTaxonomySeoMetadata is Optional.Present) {
            writer.name("includeTaxonomySeoMetadata")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeTaxonomySeoMetadata as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeTaxonomySeoMetadata")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContents is Optional.Present) {
            writer.name("includeContents")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContents as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContents")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        // contentFilter, contentSort, contentFirst and contentAfter mirror filter, sort, first and
        // after with their own adapters. They have no default fallback, so Absent always omits
        // them.
        if (value.contentFilter is Optional.Present) {
            writer.name("contentFilter")
            PublicationFilterAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.contentFilter as Optional.Present)
        }
        // contentSort uses list() like sort, so Present with an empty list writes an empty array
        // rather than omitting the key.
        if (value.contentSort is Optional.Present) {
            writer.name("contentSort")
            PropertyPublicationAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.contentSort as Optional.Present)
        }
        if (value.contentFirst is Optional.Present) {
            writer.name("contentFirst")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.contentFirst as Optional.Present)
        }
        if (value.contentAfter is Optional.Present) {
            writer.name("contentAfter")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.contentAfter as Optional.Present)
        }
        if (value.includeBundledContent is Optional.Present) {
            writer.name("includeBundledContent")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBundledContent as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeBundledContent")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeResources is Optional.Present) {
            writer.name("includeResources")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeResources as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeResources")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeBlocks is Optional.Present) {
            writer.name("includeBlocks")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBlocks as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeBlocks")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeHtml is Optional.Present) {
            writer.name("includeHtml")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeHtml as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeHtml")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentSeoMetadata is Optional.Present) {
            writer.name("includeContentSeoMetadata")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentSeoMetadata as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContentSeoMetadata")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentCount is Optional.Present) {
            writer.name("includeContentCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentCount as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContentCount")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        // propertyFilter is the last key written. Like filter, it is skipped when Absent and
        // written as null when Present(null).
        if (value.propertyFilter is Optional.Present) {
            writer.name("propertyFilter")
            KeyFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.propertyFilter as Optional.Present)
        }
    }
}
