/*
 * Reads PublicationFields.ContentsConnection by taking __typename in a first pass, rewinding, and
 * letting PageConnectionAdapter parse the same object into contentsConnectionFields; toJson writes
 * both into one flat object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters as y_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ProductWrapperAdapter2 : b_2<PublicationFields.ContentsConnection> {
    private val RESPONSE_NAMES = listOf(
        "__typename",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: y_2,
    ): PublicationFields.ContentsConnection {
        var __typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The second pass needs the fields the first loop passed over, so the reader goes back to
        // the object's start and must be rewindable.
        reader.rewind()

        val contentsConnectionFields =
            PageConnectionAdapter.fromJson(reader, customScalarAdapters)

        // The JSON name __typename is stored in the property typename, and toJson writes it back
        // under __typename.
        return PublicationFields.ContentsConnection(
            typename = __typename!!,
            contentsConnectionFields = contentsConnectionFields,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: y_2,
        value: PublicationFields.ContentsConnection,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        PageConnectionAdapter.toJson(writer, customScalarAdapters, value.contentsConnectionFields)
    }
}
