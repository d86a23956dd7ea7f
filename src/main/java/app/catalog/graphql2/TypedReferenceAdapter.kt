/*
 * Converts a typed reference, an id plus a PublicationType, between Apollo JSON and
 * ContentMetadataFields.TypedReference. fromJson reads the two fields in any order and builds the
 * reference when no further listed name remains. toJson writes id and then type. The enum goes
 * through PublicationTypeAdapter in both directions.
 */
package app.catalog.graphql2

import app.catalog.adapter.PublicationTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PublicationType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TypedReferenceAdapter : Adapter<ContentMetadataFields.TypedReference> {
    private val RESPONSE_NAMES = listOf("id", "type")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ContentMetadataFields.TypedReference {
        var id: String? = null
        var type: PublicationType? = null
        // Both fields are required: if either key is absent, !! throws when the reference is
        // built.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> type = PublicationTypeAdapter.fromJson(reader, customScalarAdapters)
                else -> return ContentMetadataFields.TypedReference(
                    id = id!!,
                    type = type!!
                )
            }
        }
    }

    /**
     * Only the two names are written; the caller opens and closes the surrounding object.
     */
    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentMetadataFields.TypedReference
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("type")
        PublicationTypeAdapter.toJson(writer, customScalarAdapters, value.type)
    }
}
