/*
 * Parses a redirects connection in two passes over one JSON object: it first takes __typename,
 * then rewinds and lets CountedConnectionAdapter read the fragment fields from the object's start.
 * The rewind depends on the caller handing in a reader that can go back, such as the buffered one
 * obj(true) creates. On write, the typename and the fragment fields share one flat object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.CountedConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.RedirectsQuery

object TypenameFragmentAdapter3 : Adapter<RedirectsQuery.RedirectsConnection> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectsQuery.RedirectsConnection {
        var typename: String? = null
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                // Index 0 is the only recognised name; any other result ends the first pass.
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        // Both the typename and the fragment result are required by
        // RedirectsQuery.RedirectsConnection, and the !! below throws NullPointerException when
        // __typename was missing.
        val redirectConnectionFields = CountedConnectionAdapter.fromJson(reader, customScalarAdapters)
        return RedirectsQuery.RedirectsConnection(
            __typename = typename!!,
            redirectConnectionFields = redirectConnectionFields
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RedirectsQuery.RedirectsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No name precedes this call, so the fragment fields are written flat into the current
        // object, right after __typename.
        CountedConnectionAdapter.toJson(writer, customScalarAdapters, value.redirectConnectionFields)
    }
}
