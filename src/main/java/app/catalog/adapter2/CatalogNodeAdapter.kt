/*
 * Parses and writes the PublicationProductsConnection object of PublicationProductsQuery in two
 * passes. The first pass reads __typename. After a rewind, ResultConnectionAdapter reads the whole
 * object again into publicationProductsConnectionFields, and both results form the returned value.
 * Writing mirrors this: __typename first, then the fragment's fields in the same object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.ResultConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogNodeAdapter : Adapter<PublicationProductsQuery.PublicationProductsConnection> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsQuery.PublicationProductsConnection {
        var typename: String? = null
        // Only __typename is matched here, and any other selectName result ends the loop. A
        // missing __typename leaves typename null, so the !! in the constructor call throws.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val inlineFragment = ResultConnectionAdapter.fromJson(reader, customScalarAdapters)
        return PublicationProductsQuery.PublicationProductsConnection(typename!!, inlineFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationProductsQuery.PublicationProductsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // There is no obj() wrapper, so the fragment adapter writes into the object the caller
        // already opened, directly after __typename.
        ResultConnectionAdapter.toJson(writer, customScalarAdapters, value.publicationProductsConnectionFields)
    }
}
