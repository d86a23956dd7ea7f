package app.catalog.graphql2

import app.catalog.query.DateTimeScalarHolder
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.y_2
import json.JsonWriter2

object PublicationAdapter : b_2<PublicationProducts.UnlockableContent> {
    private val RESPONSE_NAMES = listOf(
        "id",
        "name",
        "publicationDate",
        "productId",
        "publicationId",
        "thumbnails",
    )

    /**
     * id, name, publicationDate, publicationId and thumbnails are required and asserted below;
     * productId is the only field that may be null.
     */
    override fun b(reader: JsonReader, customScalarAdapters: y_2): PublicationProducts.UnlockableContent {
        var id: String? = null
        var name: String? = null
        var publicationDate: String? = null
        var productId: String? = null
        var publicationId: String? = null
        var thumbnails: List<Thumbnail>? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = d_2.a.b(reader, customScalarAdapters)
                1 -> name = d_2.a.b(reader, customScalarAdapters)
                // publicationDate goes through the adapter registered for the DateTime scalar;
                // reading it fails if none is registered under that type.
                2 -> publicationDate =
                    customScalarAdapters.h<String>(DateTimeScalarHolder.dateTimeType).b(reader, customScalarAdapters)

                3 -> productId = d_2.i.b(reader, customScalarAdapters)
                4 -> publicationId = d_2.a.b(reader, customScalarAdapters)
                // thumbnails is a non-null list of PublicationNodeAdapter objects; an absent list
                // fails the assertion below.
                5 -> thumbnails =
                    d_2.a(d_2.c(PublicationNodeAdapter, true)).b(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Any missing required field throws a NullPointerException here instead of yielding a
        // partly filled object.
        return PublicationProducts.UnlockableContent(
            id = id!!,
            name = name!!,
            publicationDate = publicationDate!!,
            productId = productId,
            publicationId = publicationId!!,
            thumbnails = thumbnails!!,
        )
    }

    override fun a(writer: JsonWriter2, customScalarAdapters: y_2, value: PublicationProducts.UnlockableContent) {
        // One string adapter serves all required string fields; productId uses the nullable
        // adapter because it may be null.
        val stringAdapter = d_2.a

        writer.name("id")
        stringAdapter.a(writer, customScalarAdapters, value.id)

        writer.name("name")
        stringAdapter.a(writer, customScalarAdapters, value.name)

        writer.name("publicationDate")
        // The write side must use the same DateTime scalar adapter as the read side so a written
        // date parses back unchanged.
        customScalarAdapters.h<String>(DateTimeScalarHolder.dateTimeType).a(writer, customScalarAdapters, value.publicationDate)

        writer.name("productId")
        d_2.i.a(writer, customScalarAdapters, value.productId)

        writer.name("publicationId")
        stringAdapter.a(writer, customScalarAdapters, value.publicationId)

        writer.name("thumbnails")
        d_2.a(d_2.c(PublicationNodeAdapter, true)).a(writer, customScalarAdapters, value.thumbnails)
    }
}
