/*
 * Writes an IssuePageComparator input to JSON, with index handled by PageDirectionInputAdapter and
 * relevance by DirectionInputAdapter. Each becomes a nested object when Present and is omitted
 * when Absent. The adapter only writes fields, so it depends on an enclosing obj() or another
 * caller to open the surrounding object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query.IssuePageComparator

object IndexRelevanceInputAdapter : Adapter<IssuePageComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssuePageComparator {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssuePageComparator
    ) {
        // The order of these checks fixes the JSON key order, so index comes before relevance
        // whenever both are set.
        if (value.index is Optional.Present) {
            writer.name("index")
            PageDirectionInputAdapter
                .obj()
                .nullable()
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.index
                )
        }
        if (value.relevance is Optional.Present) {
            writer.name("relevance")
            DirectionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.relevance
            )
        }
    }
}
