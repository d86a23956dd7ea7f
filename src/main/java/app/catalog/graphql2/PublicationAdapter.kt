/*
 * Converts PublicationProducts.UnlockableContent to and from JSON: ids, name, a date-time custom
 * scalar, an optional product id and a list of thumbnails. fromJson collects fields in whatever
 * order they arrive and checks the required ones only at the end, while toJson writes every field
 * in a fixed order.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PublicationProducts.Thumbnail
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.catalog.query.DateTimeScalarHolder
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters as y_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationAdapter : b_2<PublicationProducts.UnlockableContent> {
    private val RESPONSE_NAMES = listOf(
        "id",
        "name",
        "publicationDate",
        "productId",
        "publicationId",
        "thumbnails",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: y_2): PublicationProducts.UnlockableContent {
        var id: String? = null
        var name: String? = null
        var publicationDate: String? = null
        var productId: String? = null
        var publicationId: String? = null
        var thumbnails: List<Thumbnail>? = null

        // Each of the six listed names fills its slot; any other selectName result ends the loop.
        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // publicationDate goes through whatever adapter customScalarAdapters holds for the
                // date-time scalar type, and the result is kept as a String.
                2 -> publicationDate =
                    customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).fromJson(reader, customScalarAdapters)

                3 -> productId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> publicationId = StringAdapter.fromJson(reader, customScalarAdapters)
                // Each thumbnail is read through a buffered object adapter around
                // PublicationNodeAdapter, and the whole list is required.
                5 -> thumbnails =
                    PublicationNodeAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Only productId may be null; a missing id, name, publicationDate, publicationId or
        // thumbnails makes its !! throw a NullPointerException.
        return PublicationProducts.UnlockableContent(
            id = id!!,
            name = name!!,
            publicationDate = publicationDate!!,
            productId = productId,
            publicationId = publicationId!!,
            thumbnails = thumbnails!!,
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: y_2, value: PublicationProducts.UnlockableContent) {
        val stringAdapter = StringAdapter

        writer.name("id")
        stringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, customScalarAdapters, value.name)

        writer.name("publicationDate")
        // The same custom scalar adapter is used for writing, so the date comes out in that
        // adapter's format.
        customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).toJson(writer, customScalarAdapters, value.publicationDate)

        writer.name("productId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.productId)

        writer.name("publicationId")
        stringAdapter.toJson(writer, customScalarAdapters, value.publicationId)

        writer.name("thumbnails")
        // Thumbnails are written as a JSON array, each element wrapped in its own object by the
        // buffered adapter.
        PublicationNodeAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.thumbnails)
    }
}
