/*
 * Reads and writes the top-level data of a CollectionsQuery response, which holds a single catalog
 * object. Parsing of that object goes to CollectionsConnectionAdapter through obj(), which handles
 * the surrounding braces, so this adapter only matches the one field name.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CollectionsQuery

object CatalogRootAdapter2 : Adapter<CollectionsQuery.CollectionsData> {
    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionsQuery.CollectionsData {
        var catalog: CollectionsQuery.Catalog? = null
        while (true) {
            // Index 0 is the only recognised name; any other result ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> catalog = CollectionsConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! throws NullPointerException when the response lacked catalog, since the data
        // class requires it.
        return CollectionsQuery.CollectionsData(
            catalog = catalog!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CollectionsQuery.CollectionsData) {
        writer.name("catalog")
        CollectionsConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
