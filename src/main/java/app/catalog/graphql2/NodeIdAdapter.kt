/*
 * Reads and writes an object whose only field is the string id, mapping it to the Publication type
 * imported here as NodeIdFields.
 */
package app.catalog.graphql2

import app.catalog.graphql2.IssueSyncConnectionFields.Publication as NodeIdFields
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object NodeIdAdapter : Adapter<NodeIdFields> {
    private val ID_KEYS = listOf("id")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NodeIdFields {
        var id: String? = null
        // The loop repeats while selectName matches "id", the only entry in ID_KEYS; if id never
        // appears, the !! below throws a NullPointerException.
        while (reader.selectName(ID_KEYS) == 0) { id = StringAdapter.fromJson(reader, customScalarAdapters) }
        return NodeIdFields(id = id!!)
    }
    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NodeIdFields) {
        writer.name("id"); StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
