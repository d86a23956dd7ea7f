/*
 * Serializes an AppSettingFilter as a GraphQL input object that can nest. The properties and/or go
 * out under the uppercase keys AND and OR, each holding a list of further AppSettingFilter values
 * written by this same adapter. key holds a single filter written by MultiValueFilterInputAdapter.
 * Reading always throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import app.catalog.query.AppSettingFilter

object FilterGroupInputAdapter : Adapter<AppSettingFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSettingFilter {
        error("Input type used in output position")
    }

    /**
     * Each field is written only when Present. obj() wraps every nested filter in its own braces,
     * while this call writes bare fields into the object already open. Example: and Present with
     * two filters and the rest Absent gives only "AND":[{...},{...}].
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSettingFilter) {
        if (value.and is Optional.Present) {
            writer.name("AND")
            FilterGroupInputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
        }
        if (value.or is Optional.Present) {
            writer.name("OR")
            FilterGroupInputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
        }
        if (value.key is Optional.Present) {
            writer.name("key")
            MultiValueFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.key)
        }
    }
}
