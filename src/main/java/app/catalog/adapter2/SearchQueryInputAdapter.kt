/*
 * Writes the variables of a SearchQuery as name/value pairs inside a JSON object the caller has
 * already opened; reading is refused. The app, device and authorization objects and the search
 * phrase are always written, in that order. The remaining variables are written only when
 * Optional.Present; for the non-flag ones, nullable() adapters turn Present(null) into an explicit
 * JSON null. The seven include flags also fall back to false when the adapter context's
 * serializeVariablesWithDefaultBooleanValues is set, and are otherwise left out.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.IndexRelevanceInputAdapter
import app.catalog.adapter.KeyFilterInputAdapter
import app.catalog.adapter.PublicationFilterAdapter
import app.catalog.adapter.RelevanceFilterAdapter
import app.catalog.adapter.SearchFieldAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.SearchQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import com.raltalor.purple.android.catalog.type.SearchField
import app.catalog.query.IssuePageComparator
import app.catalog.query.ContentSearchResultComparator
import app.catalog.query.ContentFilter
import app.catalog.query.PropertyFilter

object SearchQueryInputAdapter : Adapter<SearchQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchQuery {
        // Request variables are never parsed back from a response, so this path always throws.
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Keys are written in a fixed order that does not depend on which optionals are present;
     * absent ones are simply skipped.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: SearchQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // phrase is a plain String with no Optional wrapper, so it is always sent and cannot be
        // null.
        writer.name("phrase")
        StringAdapter.toJson(writer, customScalarAdapters, value.phrase)
        if (value.fields is Optional.Present) {
            writer.name("fields")
            // list().nullable() turns Present(null) into a JSON null and otherwise writes each
            // SearchField in order; an empty list becomes an empty array, which differs from
            // leaving the key out.
            SearchFieldAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.fields as Optional.Present<List<SearchField>?>)
        }
        if (value.findAll is Optional.Present) {
            writer.name("findAll")
            // findAll and fuzzy use NullableBooleanAdapter, unlike the include flags below, so
            // they can be sent as null and never receive a default value.
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.findAll as Optional.Present<Boolean?>)
        }
        if (value.fuzzy is Optional.Present) {
            writer.name("fuzzy")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.fuzzy as Optional.Present<Boolean?>)
        }
        if (value.sortResults is Optional.Present) {
            writer.name("sortResults")
            // obj() wraps each comparator from RelevanceFilterAdapter as its own JSON object
            // inside the array.
            RelevanceFilterAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.sortResults as Optional.Present<List<ContentSearchResultComparator>?>)
        }
        if (value.sortPages is Optional.Present) {
            writer.name("sortPages")
            // sortPages takes the same list-of-objects form, with IssuePageComparator elements
            // written by IndexRelevanceInputAdapter.
            IndexRelevanceInputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.sortPages as Optional.Present<List<IssuePageComparator>?>)
        }
        if (value.contentFilter is Optional.Present) {
            writer.name("contentFilter")
            // contentFilter is a single nested object, so it uses obj() without list().
            PublicationFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.contentFilter as Optional.Present<ContentFilter?>)
        }
        // first and after are each written only when present, and Present(null) writes null.
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present<Int?>)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present<String?>)
        }
        // For example, with includeSearchCount Absent and
        // serializeVariablesWithDefaultBooleanValues true, this writes "includeSearchCount":
        // false; with that setting false, no key is written.
        if (value.includeSearchCount is Optional.Present) {
            writer.name("includeSearchCount")
            // BooleanAdapter is not nullable, so a present flag is always true or false.
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeSearchCount as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            // Absent flag: write its default value when the adapter context asks for it
            writer.name("includeSearchCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        // The same three-way rule applies to each remaining include flag: an explicit value wins,
        // and otherwise false is written only if the adapter context asks for defaults.
        if (value.includeBundledContent is Optional.Present) {
            writer.name("includeBundledContent")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBundledContent as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeBundledContent")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeResources is Optional.Present) {
            writer.name("includeResources")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeResources as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeResources")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeBlocks is Optional.Present) {
            writer.name("includeBlocks")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeBlocks as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeBlocks")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeHtml is Optional.Present) {
            writer.name("includeHtml")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeHtml as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeHtml")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentSeoMetadata is Optional.Present) {
            writer.name("includeContentSeoMetadata")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentSeoMetadata as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContentSeoMetadata")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        if (value.includeContentCount is Optional.Present) {
            writer.name("includeContentCount")
            BooleanAdapter.present().toJson(writer, customScalarAdapters, value.includeContentCount as Optional.Present)
        } else if (customScalarAdapters.adapterContext.serializeVariablesWithDefaultBooleanValues) {
            writer.name("includeContentCount")
            BooleanAdapter.toJson(writer, customScalarAdapters, false)
        }
        // propertyFilter comes last, after the flags, and follows the plain optional rule with no
        // default.
        if (value.propertyFilter is Optional.Present) {
            writer.name("propertyFilter")
            KeyFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.propertyFilter as Optional.Present<PropertyFilter?>)
        }
    }
}
