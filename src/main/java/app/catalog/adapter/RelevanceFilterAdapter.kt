/*
 * Writes a ContentSearchResultComparator's sort keys, publicationDate and relevance, each only
 * when Present. The braces come from the caller's obj() wrapper.
 */
package app.catalog.adapter

import app.catalog.query.ContentSearchResultComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object RelevanceFilterAdapter : Adapter<ContentSearchResultComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentSearchResultComparator {
        // Parsing is not supported for this type; any read throws.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentSearchResultComparator) {
        // publicationDate and relevance use different adapters, DirectionInputAdapter2 and
        // DirectionInputAdapter, but both are written as nested objects. When both are set,
        // publicationDate comes first.
        if (value.publicationDate is Optional.Present) {
            writer.name("publicationDate")
            DirectionInputAdapter2.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.publicationDate)
        }
        // Absent relevance omits the key, while Present(null) writes an explicit "relevance":
        // null.
        if (value.relevance is Optional.Present) {
            writer.name("relevance")
            DirectionInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.relevance)
        }
    }
}
