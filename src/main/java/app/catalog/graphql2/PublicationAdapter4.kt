/*
 * Converts a publication's metadata between Apollo's JSON reader and writer and
 * PublicationMetadataFields, which is imported here under the name ContentsConnection. fromJson
 * puts each field into its own nullable local as selectName reports it, and builds the object once
 * the reader has no further listed name. toJson writes the same ten names in the same order. The
 * nested thumbnails and properties lists go through ThumbnailAdapter2 and NodeAdapter, and the
 * type enum goes through PublicationTypeAdapter.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PublicationMetadataFields as ContentsConnection
import app.catalog.graphql2.PublicationMetadataFields.Node
import app.catalog.graphql2.PublicationMetadataFields.Thumbnail
import app.catalog.adapter.PublicationTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PublicationType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationAdapter4 : Adapter<ContentsConnection> {
    /**
     * A name's position in this list is the number selectName returns, so the when branches in
     * fromJson must keep the same order; for example "type" is at position 4 and so is read by
     * branch 4.
     */
    private val RESPONSE_NAMES = listOf("id", "externalId", "name", "description", "type", "index", "language", "currentContentId", "thumbnails", "properties")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ContentsConnection {
        // Each local starts as null so that a key missing from the JSON stays detectable until the
        // result is built.
        var id: String? = null
        var externalId: String? = null
        var name: String? = null
        var description: String? = null
        var type: PublicationType? = null
        var index: Int? = null
        var language: String? = null
        var currentContentId: String? = null
        var thumbnails: List<Thumbnail>? = null
        var properties: List<Node>? = null

        // Keys may arrive in any order, and a repeated key overwrites the earlier value. Once
        // selectName returns anything outside 0..9, the else branch builds the result. A missing
        // id, name, description, type, index, thumbnails or properties makes its !! throw there,
        // while externalId, language and currentContentId may stay null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> externalId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> type = PublicationTypeAdapter.fromJson(reader, customScalarAdapters)
                5 -> index = IntAdapter.fromJson(reader, customScalarAdapters)
                6 -> language = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> currentContentId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) wraps ThumbnailAdapter2 as a buffered object adapter, and list() reads
                // a JSON array of such objects; the list itself must not be null.
                8 -> thumbnails = ThumbnailAdapter2.obj(true).list().fromJson(reader, customScalarAdapters)
                9 -> properties = NodeAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> return ContentsConnection(
                    id = id!!,
                    externalId = externalId,
                    name = name!!,
                    description = description!!,
                    type = type!!,
                    index = index!!,
                    language = language,
                    currentContentId = currentContentId,
                    thumbnails = thumbnails!!,
                    properties = properties!!
                )
            }
        }
    }

    /**
     * Writes only names and values and never opens or closes the enclosing object, so the caller
     * must already have begun one. The nullable fields go through NullableStringAdapter, so a null
     * is written as JSON null rather than left out.
     */
    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentsConnection
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("externalId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalId)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("type")
        PublicationTypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("index")
        IntAdapter.toJson(writer, customScalarAdapters, value.index)
        writer.name("language")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.language)
        writer.name("currentContentId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.currentContentId)
        writer.name("thumbnails")
        ThumbnailAdapter2.obj(true).list().toJson(writer, customScalarAdapters, value.thumbnails)
        writer.name("properties")
        NodeAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    }
}
