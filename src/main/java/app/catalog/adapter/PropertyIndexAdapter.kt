/*
 * Writes a PublicationComparator as a JSON input object and throws if asked to read one. Each of
 * its three optional sort fields is emitted only when it is Optional.Present, in the order
 * currentContentPublicationDate, index, property. Each nested value is written as its own object
 * through obj() with a nullable wrapper.
 */
package app.catalog.adapter

import app.catalog.query.PublicationComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter

object PropertyIndexAdapter : Adapter<PublicationComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationComparator {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationComparator) {
        // If all three fields are absent, this method writes nothing, and the enclosing obj()
        // wrapper yields an empty object {}.
        if (value.currentContentPublicationDate is Optional.Present) {
            writer.name("currentContentPublicationDate")
            DirectionInputAdapter2.obj().nullable().present().toJson(writer, customScalarAdapters, value.currentContentPublicationDate)
        }
        if (value.index is Optional.Present) {
            writer.name("index")
            PageDirectionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.index)
        }
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.property)
        }
    }
}
