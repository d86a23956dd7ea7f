/*
 * Reads and writes the catalog object of ProductsQuery, which has three required fields: contents,
 * subscriptions and publicationProducts. Each field goes to its own adapter wrapped by obj(true),
 * and the Catalog is built only after the loop has consumed the object's fields.
 * CatalogQueryAdapter reaches this adapter through the catalog key.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.ProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object CatalogDataAdapter2 : Adapter<ProductsQuery.Catalog> {
    /**
     * The index of each key in this list is the number selectName returns, and the when branches
     * below depend on that order, so moving a key changes which adapter reads it.
     */
    private val RESPONSE_KEYS = listOf(
        // 0
        "contents",
        // 1
        "subscriptions",
        // 2
        "publicationProducts",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ProductsQuery.Catalog {
        var contents: ProductsQuery.Contents? = null
        var subscriptions: ProductsQuery.Subscriptions? = null
        var publicationProducts: ProductsQuery.PublicationProducts? = null

        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> contents = ContentsTypeAdapter.obj(true).fromJson(reader, customScalarAdapters)
                1 -> subscriptions = TypenameItemAdapter.obj(true).fromJson(reader, customScalarAdapters)
                2 -> publicationProducts = TypenameWrapperAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // All three fields are asserted with !!, so a response missing any one of them fails with
        // NullPointerException instead of producing a partial Catalog.
        return ProductsQuery.Catalog(
            contents = contents!!,
            subscriptions = subscriptions!!,
            publicationProducts = publicationProducts!!
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: ProductsQuery.Catalog
    ) {
        // Fields are written in the same order as RESPONSE_KEYS, each through the same obj(true)
        // wrapper used when reading.
        writer.name("contents")
        ContentsTypeAdapter.obj(true).toJson(writer, customScalarAdapters, value.contents)
        writer.name("subscriptions")
        TypenameItemAdapter.obj(true).toJson(writer, customScalarAdapters, value.subscriptions)
        writer.name("publicationProducts")
        TypenameWrapperAdapter.obj(true).toJson(writer, customScalarAdapters, value.publicationProducts)
    }
}
