/*
 * Reads and writes the top-level data of ProductsQuery, whose one field catalog is passed to
 * CatalogDataAdapter2 through obj(). It follows the same shape as AppSettingsCatalogAdapter, but
 * for a different query.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.ProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object CatalogQueryAdapter : Adapter<ProductsQuery.Data2> {
    private val RESPONSE_KEYS = listOf(
        // 0
        "catalog",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ProductsQuery.Data2 {
        var catalog: ProductsQuery.Catalog? = null

        // Only index 0 is handled; the first other result from selectName ends the loop.
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> catalog = CatalogDataAdapter2.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // catalog is required, so a response without it throws at the !!.
        return ProductsQuery.Data2(
            catalog = catalog!!,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: ProductsQuery.Data2
    ) {
        // There is no beginObject call here; the obj() wrapper around CatalogDataAdapter2 writes
        // the braces.
        writer.name("catalog")
        CatalogDataAdapter2.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
