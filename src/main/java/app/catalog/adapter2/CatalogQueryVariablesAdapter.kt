/*
 * Writes the variables of a ContentsQuery as JSON, and it only writes. appInfo, deviceInfo and
 * authorization are always written, each through its own input adapter. Every other variable is
 * written only when it is Optional.Present, so Absent leaves the key out while Present(null)
 * writes null. The six include flags instead fall back to an explicit false when they are absent
 * and the adapter context sets serializeVariablesWithDefaultBooleanValues.
 */
package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.KeyFilterInputAdapter
import app.catalog.adapter.PropertyPublicationAdapter
import app.catalog.adapter.PublicationFilterAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.ContentsQuery
import app.catalog.query.ContentFilter
import app.catalog.query.ContentComparator
import app.catalog.query.PropertyFilter

object CatalogQueryVariablesAdapter : Adapter<ContentsQuery> {
  /**
   * Parsing is never supported because these values only travel as request input.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentsQuery) {
    // These three objects are written without any Optional or null check, so the query must hold a
    // value for each.
    writer.name("appInfo")
    AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)

    writer.name("deviceInfo")
    DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)

    writer.name("authorization")
    AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)

    // The Present check comes before the name so that an Absent filter writes neither a key nor a
    // value.
    if (value.filter is Optional.Present) {
      writer.name("filter")
      // present() unwraps the Optional, nullable() lets a null filter through as JSON null, and
      // obj() frames a non-null filter as an object.
      PublicationFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter as Optional.Present<ContentFilter?>)
    }
    if (value.sort is Optional.Present) {
      writer.name("sort")
      // The sort value is a nullable list, and each comparator in it is written as its own object.
      PropertyPublicationAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.sort as Optional.Present<List<ContentComparator>?>)
    }
    if (value.first is Optional.Present) {
      writer.name("first")
      // Uses the same Present-only rule, with a nullable Int.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present<Int?>)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      // Uses the same Present-only rule, with a nullable String.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present<String?>)
    }
    // Example: Absent with serializeVariablesWithDefaultBooleanValues set writes
    // "includeBundledContent": false. Absent without that setting writes nothing. Present(true)
    // writes true in both cases.
    if (value.includeBundledContent is Optional.Present) {
      writer.name("includeBundledContent")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBundledContent)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeBundledContent")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }

    // Follows the same default-false rule as includeBundledContent.
    if (value.includeResources is Optional.Present) {
      writer.name("includeResources")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeResources)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeResources")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    // Follows the same default-false rule.
    if (value.includeBlocks is Optional.Present) {
      writer.name("includeBlocks")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBlocks)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeBlocks")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    // Follows the same default-false rule.
    if (value.includeHtml is Optional.Present) {
      writer.name("includeHtml")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeHtml)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeHtml")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    // Follows the same default-false rule.
    if (value.includeContentSeoMetadata is Optional.Present) {
      writer.name("includeContentSeoMetadata")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentSeoMetadata)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeContentSeoMetadata")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    // This is the last include flag, with the same default-false rule.
    if (value.includeContentCount is Optional.Present) {
      writer.name("includeContentCount")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentCount)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeContentCount")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    // Like filter, this is written only when present, either as an object or as null. It has no
    // default.
    if (value.propertyFilter is Optional.Present) {
      writer.name("propertyFilter")
      KeyFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.propertyFilter as Optional.Present<PropertyFilter?>)
    }
  }
}
