/*
 * Writes the variables of CollectionsQuery as JSON object fields in the order of the statements
 * below. appInfo, deviceInfo and authorization are always written. Each other variable is written
 * only when it is Optional.Present, so an Optional.Absent value leaves its key out. Absent boolean
 * flags are the exception: they are written as false when the adapter context asks for default
 * boolean values. Reading is not supported, and fromJson throws.
 */
package app.catalog.adapter2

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
import com.raltalor.purple.android.catalog.CollectionsQuery
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.KeyFilterInputAdapter
import app.catalog.adapter.NamePropertyFilterInputAdapter
import app.catalog.adapter.PropertyFilterAdapter
import app.catalog.query.CollectionFilter
import app.catalog.query.CollectionComparator
import app.catalog.query.PropertyFilter

internal object CatalogQueryInputAdapter4 : Adapter<CollectionsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CollectionsQuery {
    // These variables are only ever serialized, so error() throws an IllegalStateException if
    // anything tries to parse them.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CollectionsQuery
  ) {
    // The three required inputs are written unconditionally, each as a nested object through its
    // own input adapter.
    writer.name("appInfo")
    AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
    writer.name("deviceInfo")
    DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
    writer.name("authorization")
    AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
    // An Absent filter omits the key entirely, while Present(null) writes "filter": null, because
    // the adapter chain is wrapped in nullable().
    if (value.filter is Optional.Present) {
      writer.name("filter")
      // The wrappers apply from the outside in: present() unwraps the Optional, nullable() lets a
      // null through, and obj() writes the object itself.
      PropertyFilterAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.filter as Optional.Present<CollectionFilter?>)
    }
    if (value.sort is Optional.Present) {
      writer.name("sort")
      // The whole sort list may be null, but list() writes each comparator as a non-null object,
      // keeping the element order.
      NamePropertyFilterInputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.sort as Optional.Present<List<CollectionComparator>?>)
    }
    // first and after use the same present-only rule, with nullable scalar adapters, so
    // Present(null) writes an explicit null.
    if (value.first is Optional.Present) {
      writer.name("first")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present<Int?>)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present<String?>)
    }
    // Each boolean flag has three outcomes. Present(true) writes true. If the flag is Absent and
    // serializeVariablesWithDefaultBooleanValues is true, it writes false. If the flag is Absent
    // and that option is false, the key is omitted.
    if (value.includeCollectionCount is Optional.Present) {
      writer.name("includeCollectionCount")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeCollectionCount)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeCollectionCount")
      // The default is written with the plain BooleanAdapter because there is no Optional value to
      // unwrap.
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    // includeElements follows the same three-way rule as includeCollectionCount.
    if (value.includeElements is Optional.Present) {
      writer.name("includeElements")
      BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeElements)
    } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
      writer.name("includeElements")
      BooleanAdapter.toJson(writer, customScalarAdapters, false)
    }
    // elementsFirst and elementsAfter repeat the present-only rule of first and after. Without a
    // default they are never written when Absent.
    if (value.elementsFirst is Optional.Present) {
      writer.name("elementsFirst")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.elementsFirst as Optional.Present<Int?>)
    }
    if (value.elementsAfter is Optional.Present) {
      writer.name("elementsAfter")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.elementsAfter as Optional.Present<String?>)
    }
    // includeBundledContent, includeResources, includeBlocks, includeHtml,
    // includeContentSeoMetadata and includeContentCount all repeat the three-way boolean rule.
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
      BooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.includeContentSeoMetadata)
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
    // propertyFilter is written last, as a nullable object, with the same Absent and Present(null)
    // handling as filter.
    if (value.propertyFilter is Optional.Present) {
      writer.name("propertyFilter")
      KeyFilterInputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.propertyFilter as Optional.Present<PropertyFilter?>)
    }
  }
}
