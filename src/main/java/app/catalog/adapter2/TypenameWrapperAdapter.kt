/*
 * Uses the same two-pass shape for ProductsQuery.PublicationProducts: __typename is read, the
 * reader is rewound, and the adapter aliased as PublicationProductsConnectionAdapter reads the
 * full object into publicationProductsConnectionFields. Writing puts __typename first and then
 * delegates the rest into the same object, so the caller must have opened it.
 */
package app.catalog.adapter2

import app.catalog.graphql2.ResultConnectionAdapter as PublicationProductsConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.ProductsQuery

object TypenameWrapperAdapter : Adapter<ProductsQuery.PublicationProducts> {
    /**
     * Only __typename is taken here; every other field is left to the aliased adapter's second
     * pass.
     */
    private val responseNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsQuery.PublicationProducts {
        var typename: String? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        reader.rewind()

        val publicationProductsConnectionFields = PublicationProductsConnectionAdapter.fromJson(reader, customScalarAdapters)
        // typename!! turns an absent __typename into NullPointerException.
        return ProductsQuery.PublicationProducts(__typename = typename!!, publicationProductsConnectionFields = publicationProductsConnectionFields)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductsQuery.PublicationProducts) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PublicationProductsConnectionAdapter.toJson(writer, customScalarAdapters, value.publicationProductsConnectionFields)
    }
}
