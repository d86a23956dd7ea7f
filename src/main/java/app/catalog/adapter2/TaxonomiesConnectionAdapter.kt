/*
 * Maps the Catalog object of the taxonomies query, which has the single key taxonomiesConnection,
 * and delegates that nested object to TypedContentAdapter.instance.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.TaxonomiesQuery

object TaxonomiesConnectionAdapter: Adapter<TaxonomiesQuery.Catalog> {
    private val responseNames = listOf("taxonomiesConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomiesQuery.Catalog {
        var taxonomiesConnection: TaxonomiesQuery.TaxonomiesConnection? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                // obj(true) reads the whole nested object into a buffer first, so the inner
                // adapter can rewind over it.
                0 -> taxonomiesConnection = TypedContentAdapter.instance.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // taxonomiesConnection!! makes a missing key fail with NullPointerException.
        return TaxonomiesQuery.Catalog(
            taxonomiesConnection = taxonomiesConnection!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TaxonomiesQuery.Catalog) {
        writer.name("taxonomiesConnection")
        // The write side uses the same buffered wrapper as the read side.
        TypedContentAdapter.instance.obj(true).toJson(writer, customScalarAdapters, value.taxonomiesConnection)
    }
}
