/*
 * Reads and writes the contents connection of ProductsQuery: __typename is read on a first pass,
 * the reader is rewound, and PageConnectionAdapter parses the connection fields from the same
 * object. CatalogDataAdapter2 calls this adapter through obj(true), which gives it the buffered
 * reader that rewind needs.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.ProductsQuery
import app.catalog.graphql2.PageConnectionAdapter
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentsTypeAdapter : Adapter<ProductsQuery.Contents> {
    private val RESPONSE_KEYS = listOf(
        // 0
        "__typename",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ProductsQuery.Contents {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without this rewind, PageConnectionAdapter would start after the fields that the first
        // pass consumed.
        reader.rewind()
        val contentsConnectionFields = PageConnectionAdapter.fromJson(reader, customScalarAdapters)
        return ProductsQuery.Contents(
            __typename = typename!!,
            contentsConnectionFields = contentsConnectionFields
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: ProductsQuery.Contents,
    ) {
        // __typename is written first, then PageConnectionAdapter adds its fields to the same open
        // object.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        PageConnectionAdapter.toJson(writer, customScalarAdapters, value.contentsConnectionFields)
    }
}
