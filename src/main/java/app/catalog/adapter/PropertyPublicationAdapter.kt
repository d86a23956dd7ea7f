/*
 * Serializes a ContentComparator into a JSON input object, and fromJson always throws because the
 * type is only sent, never received. Its four optional fields are checked one by one. Only the
 * fields that are Optional.Present produce a key, and each such key carries a nullable object
 * value.
 */
package app.catalog.adapter

import app.catalog.query.ContentComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter

object PropertyPublicationAdapter : Adapter<ContentComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentComparator {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentComparator) {
        // The is-check also lets each field be handed to present(), whose adapter accepts only
        // Optional.Present values.
        if (value.index is Optional.Present) {
            writer.name("index")
            PageDirectionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.index)
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            ItemDirectionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.name)
        }
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.property)
        }
        if (value.publicationDate is Optional.Present) {
            writer.name("publicationDate")
            // Example: with only publicationDate = Present(d) set, the output is
            // {"publicationDate": {...d...}}, and the other three keys are left out.
            DirectionInputAdapter2.obj().nullable().present().toJson(writer, customScalarAdapters, value.publicationDate)
        }
    }
}
