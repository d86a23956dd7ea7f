/*
 * Converts an Edge of PublicationFields, whose only field is a required publication object, to and
 * from JSON.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PublicationFields.Edge
import app.catalog.graphql2.PublicationFields.Publication
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object PublicationAdapter2 : Adapter<Edge> {

    private val RESPONSE_NAMES = listOf("publication")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Edge {
        var publication: Publication? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // ContentsQueryAdapter is wrapped in obj(true), which handles the publication
                // object's braces and buffers it so the inner adapter can rewind.
                0 -> publication = ContentsQueryAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If the publication name never appeared before the loop ended, !! throws a
        // NullPointerException.
        return Edge(publication!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Edge) {
        writer.name("publication")
        ContentsQueryAdapter.obj(true).toJson(writer, customScalarAdapters, value.publication)
    }
}
