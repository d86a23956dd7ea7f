/*
 * Converts PropertyValueType to and from its raw string form in JSON. fromJson reads a string and
 * maps it with fromRawValue, and the !! makes a JSON null fail with a NullPointerException. toJson
 * writes the value's rawValue string.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PropertyValueType
import com.apollographql.apollo3.api.json.JsonWriter

object PropertyValueTypeAdapter : Adapter<PropertyValueType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PropertyValueType {
        return PropertyValueType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PropertyValueType) {
        writer.value(value.rawValue)
    }
}
