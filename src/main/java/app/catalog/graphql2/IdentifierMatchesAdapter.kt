/*
 * Reads and writes PathSegmentFields: a required identifier string and a required list of matches.
 * Each match is handled by MatchAdapter2 inside a buffered object wrapper.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object IdentifierMatchesAdapter : Adapter<PathSegmentFields> {
    private val RESPONSE_NAMES =
        listOf(
            "identifier",
            "matches",
        )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PathSegmentFields {
        var identifier: String? = null
        var matches: List<PathSegmentFields.Match>? = null

        // Reading stops once selectName returns an index outside the two cases, so the two fields
        // may come in either order.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> identifier = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> matches = MatchAdapter2.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // A missing identifier or matches list throws through !!. An empty matches list is
        // accepted, but an absent one is not.
        return PathSegmentFields(
            identifier = identifier!!,
            matches = matches!!,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PathSegmentFields) {
        writer.name("identifier")
        StringAdapter.toJson(writer, customScalarAdapters, value.identifier)

        writer.name("matches")
        MatchAdapter2.obj(true).list().toJson(writer, customScalarAdapters, value.matches)
    }
}
