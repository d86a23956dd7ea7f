/*
 * Writes the publications query variables as name/value pairs into a JSON object the caller has
 * already opened, and refuses to read them back. App info, device info and authorization are
 * always written first. Every other variable is an Optional. An Absent value leaves its key out,
 * while Present(null) writes an explicit null wherever the adapter chain includes nullable(). The
 * boolean include flags follow a separate rule, tied to the adapter context, so the set of keys
 * can depend on both the value and that context.
 */
package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.ContentFilterAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.KeyFilterInputAdapter
import app.catalog.adapter.PropertyIndexAdapter
import app.catalog.adapter.PropertyPublicationAdapter
import app.catalog.adapter.PublicationFilterAdapter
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
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.PublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.PublicationFilter
import app.catalog.query.PublicationComparator
import app.catalog.query.ContentFilter
import app.catalog.query.ContentComparator
import app.catalog.query.PropertyFilter

object CatalogQueryVariablesAdapter2 : Adapter<PublicationsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationsQuery {
    // Throws for every input, so this adapter must only be handed to code that serializes
    // variables.
    throw IllegalStateException("Input type used in output position")
  }

  // Absent boolean flags are written as false when the adapter context asks for it.
  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationsQuery) {
    writer.name("appInfo")
    AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
    writer.name("deviceInfo")
    DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
    writer.name("authorization")
    // Authorization is not Optional here, so it is written on every call, even when the other
    // variables are Absent.
    AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
    // Example: filter = Absent writes nothing; Present(null) writes "filter": null; Present(f)
    // writes "filter" followed by f's object. The cast gives present() the Present type it
    // expects.
    if (value.filter is Optional.Present) {
      writer.name("filter")
      ContentFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter as Optional.Present<PublicationFilter?>)
    }
    if (value.sort is Optional.Present) {
      writer.name("sort")
      // list() writes the comparators as a JSON array in list order. nullable() wraps only the
      // whole list, so Present(null) becomes "sort": null, while individual elements must be
      // non-null.
      PropertyIndexAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.sort as Optional.Present<List<PublicationComparator>?>)
    }
    if (value.first is Optional.Present) {
      writer.name("first")
      // Present(20) writes "first": 20, and Present(null) writes "first": null, which differs from
      // leaving the key out when Absent.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present<Int?>)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present<String?>)
    }
    // Boolean flags differ from the other variables: when Absent they may still be written, as
    // false, if the adapter context's serializeVariablesWithDefaultBooleanValues is true.
    if (value.includePublicationCount is Optional.Present) {
      writer.name("includePublicationCount")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includePublicationCount)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includePublicationCount")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    if (value.includeContents is Optional.Present) {
      writer.name("includeContents")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContents)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeContents")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    if (value.contentFilter is Optional.Present) {
      // The content-level filter, sort, first and after variables repeat the Present-only pattern
      // of the publication-level ones. Each uses its own object adapter and its own key.
      writer.name("contentFilter")
      PublicationFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.contentFilter as Optional.Present<ContentFilter?>)
    }
    if (value.contentSort is Optional.Present) {
      writer.name("contentSort")
      PropertyPublicationAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.contentSort as Optional.Present<List<ContentComparator>?>)
    }
    if (value.contentFirst is Optional.Present) {
      writer.name("contentFirst")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.contentFirst as Optional.Present<Int?>)
    }
    if (value.contentAfter is Optional.Present) {
      writer.name("contentAfter")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.contentAfter as Optional.Present<String?>)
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
    if (value.propertyFilter is Optional.Present) {
      writer.name("propertyFilter")
      // The property filter is the last key written. Keys appear in the order of these statements,
      // so reordering them changes the emitted JSON text but not which keys are sent.
      KeyFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.propertyFilter as Optional.Present<PropertyFilter?>)
    }
  }
}
