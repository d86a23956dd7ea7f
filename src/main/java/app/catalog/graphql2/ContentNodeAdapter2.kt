/*
 * Converts one content node's JSON object into PostBlocksFields and back. fromJson accepts the
 * fields in any order and requires every one except parentId, while toJson writes the eight names
 * in a fixed order. Each properties entry goes through ContentNodePropertyAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentNodeAdapter2 : Adapter<PostBlocksFields> {
    /**
     * The position of each name here is the index matched in fromJson's when, so reordering this
     * list means renumbering those branches.
     */
    private val RESPONSE_NAMES = listOf("id", "type", "parentId", "children", "sequence", "level", "html", "properties")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PostBlocksFields {
        var id: String? = null
        var type: String? = null
        var parentId: String? = null
        var children: List<String>? = null
        var sequence: Int? = null
        var level: Int? = null
        var html: String? = null
        var properties: List<PostBlocksFields.PostBlockProperty>? = null
        while (true) {
            // selectName gives the index of the next listed name, so a key "level" yields 5 and
            // fills level. Any other result ends the loop, and a key seen twice keeps its last
            // value.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> parentId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> children = StringAdapter.list().fromJson(reader, customScalarAdapters)
                4 -> sequence = IntAdapter.fromJson(reader, customScalarAdapters)
                5 -> level = IntAdapter.fromJson(reader, customScalarAdapters)
                6 -> html = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers each property object, which the property adapter needs because
                // it reads that object twice through rewind.
                7 -> properties = ContentNodePropertyAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing field other than parentId makes its !! throw a NullPointerException; parentId
        // alone may stay null.
        return PostBlocksFields(id!!, type!!, parentId, children!!, sequence!!, level!!, html!!, properties!!)
    }

    /**
     * Writes only names and values, with no object start or end, so the caller (such as an obj()
     * wrapper) must already have opened the object.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PostBlocksFields) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("type")
        StringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("parentId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentId)
        writer.name("children")
        StringAdapter.list().toJson(writer, customScalarAdapters, value.children)
        writer.name("sequence")
        IntAdapter.toJson(writer, customScalarAdapters, value.sequence)
        writer.name("level")
        IntAdapter.toJson(writer, customScalarAdapters, value.level)
        writer.name("html")
        StringAdapter.toJson(writer, customScalarAdapters, value.html)
        writer.name("properties")
        ContentNodePropertyAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    }
}
