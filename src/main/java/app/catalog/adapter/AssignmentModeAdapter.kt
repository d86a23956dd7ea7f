/*
 * Converts AssignmentMode to and from its raw string form: parsing passes the string it reads to
 * safeValueOf, and writing emits rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.AssignmentMode

object AssignmentModeAdapter : Adapter<AssignmentMode> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignmentMode {
        // A JSON null here throws at the !! before any lookup takes place.
        return AssignmentMode.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AssignmentMode) {
        writer.value(value.rawValue)
    }
}
