/*
 * Serializes AppInfo as GraphQL input fields, and fromJson always throws because the type is only
 * ever written. The optional fields are written only when Present. An Absent apiKey or preview
 * leaves its key out entirely, while Present(null) sends an explicit null.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

import app.catalog.query.AppInfo

object AppInfoInputAdapter : Adapter<AppInfo> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppInfo {
        error("Input type used in output position")
    }

    /**
     * Writes name/value pairs but no braces, so the caller must already have opened the object.
     * Example: apiKey Absent, appId "a", appVersion "1" and preview Present(null) give
     * "appId":"a","appVersion":"1","preview":null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppInfo) {
        if (value.apiKey is Optional.Present) {
            writer.name("apiKey")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.apiKey)
        }
        // appId and appVersion are non-null strings and are written on every call.
        writer.name("appId")
        StringAdapter.toJson(writer, customScalarAdapters, value.appId)
        writer.name("appVersion")
        StringAdapter.toJson(writer, customScalarAdapters, value.appVersion)
        if (value.preview is Optional.Present) {
            writer.name("preview")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.preview)
        }
    }
}
