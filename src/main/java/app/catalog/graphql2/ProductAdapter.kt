/*
 * Converts a publication product's metadata between JSON and PublicationProductMetadataFields.
 * fromJson fills one nullable local per field as the names arrive, in whatever order the response
 * lists them, then builds the result and fails if any field was missing. toJson writes the same
 * nine fields back in the fixed order of RESPONSE_NAMES, nesting thumbnails and properties through
 * their own element adapters.
 */
package app.catalog.graphql2

import app.catalog.adapter.PublicationProductTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PublicationProductType

object ProductAdapter : Adapter<PublicationProductMetadataFields> {
    /**
     * Each name's position here is the index selectName returns and the when branch below matches,
     * so reordering this list means renumbering those branches; for example "type" is index 3.
     */
    private val RESPONSE_NAMES = listOf("id", "name", "description", "type", "hidden", "productId", "index", "thumbnails", "properties")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductMetadataFields {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var type: PublicationProductType? = null
        var hidden: Boolean? = null
        var productId: String? = null
        var index: Int? = null
        var thumbnails: List<PublicationProductMetadataFields.Thumbnail>? = null
        var properties: List<PublicationProductMetadataFields.Property>? = null

        // For a response such as {"index":2,"id":"a",...} the first pass through the loop takes
        // branch 6 and the second takes branch 0; the loop ends once selectName gives anything
        // other than 0 to 8.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> type = PublicationProductTypeAdapter.fromJson(reader, customScalarAdapters)
                4 -> hidden = BooleanAdapter.fromJson(reader, customScalarAdapters)
                5 -> productId = StringAdapter.fromJson(reader, customScalarAdapters)
                6 -> index = IntAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers each thumbnail object so ProductThumbnailAdapter can rewind it
                // and read it twice, and list() applies that to every array element.
                7 -> thumbnails = ProductThumbnailAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                8 -> properties = PropertyEdgeAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Every field is required here: a response lacking any of the nine names ends in a
        // NullPointerException at its !!.
        return PublicationProductMetadataFields(
            id = id!!,
            name = name!!,
            description = description!!,
            type = type!!,
            hidden = hidden!!,
            productId = productId!!,
            index = index!!,
            thumbnails = thumbnails!!,
            properties = properties!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationProductMetadataFields) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("type")
        PublicationProductTypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("hidden")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hidden)
        writer.name("productId")
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("index")
        IntAdapter.toJson(writer, customScalarAdapters, value.index)
        writer.name("thumbnails")
        ProductThumbnailAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.thumbnails)
        writer.name("properties")
        PropertyEdgeAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    }
}
