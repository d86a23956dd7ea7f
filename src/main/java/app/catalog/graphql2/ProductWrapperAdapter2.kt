package app.catalog.graphql2

import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.y_2
import json.JsonWriter2

object ProductWrapperAdapter2 : b_2<PublicationFields.ContentsConnection> {
    private val RESPONSE_NAMES = listOf(
        "__typename",
    )

    /**
     * Reads __typename, rewinds, then hands the same object to PageConnectionAdapter for the
     * connection fields.
     */
    override fun b(
        reader: JsonReader,
        customScalarAdapters: y_2,
    ): PublicationFields.ContentsConnection {
        var __typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // The rewind lets PageConnectionAdapter see fields that appeared before __typename in the
        // response.
        reader.rewind()

        val contentsConnectionFields =
            PageConnectionAdapter.b(reader, customScalarAdapters)

        return PublicationFields.ContentsConnection(
            __typename = __typename!!,
            contentsConnectionFields = contentsConnectionFields,
        )
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: y_2,
        value: PublicationFields.ContentsConnection,
    ) {
        writer.name("__typename")
        d_2.a.a(writer, customScalarAdapters, value.__typename)
        // Connection fields follow __typename in one flat object, the same layout the reader
        // consumes.
        PageConnectionAdapter.a(writer, customScalarAdapters, value.contentsConnectionFields)
    }
}
