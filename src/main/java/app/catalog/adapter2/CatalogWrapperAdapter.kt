/*
 * Maps the catalog field of the taxonomies response to and from TaxonomiesQuery.Data2. The nested
 * object is handled by TaxonomiesConnectionAdapter inside obj(), so this adapter deals only with
 * the one key.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.TaxonomiesQuery

object CatalogWrapperAdapter : Adapter<TaxonomiesQuery.Data2> {
    private val responseNames = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomiesQuery.Data2 {
        var catalog: TaxonomiesQuery.Catalog? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                // Only index 0 (catalog) is stored; any other selectName result ends the loop.
                0 -> catalog = TaxonomiesConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // catalog!! throws NullPointerException when the key was absent or the loop ended before
        // reaching it.
        return TaxonomiesQuery.Data2(
            catalog = catalog!!,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TaxonomiesQuery.Data2) {
        writer.name("catalog")
        TaxonomiesConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
