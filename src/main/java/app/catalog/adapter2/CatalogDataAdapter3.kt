/*
 * Reads and writes the catalog field of the issue sync response as IssueSyncQuery.Data2. The
 * nested object goes to ContentsConnectionAdapter through obj(), which wraps it in begin and end
 * object calls.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.IssueSyncQuery

object CatalogDataAdapter3 : Adapter<IssueSyncQuery.Data2> {
    private val responseNames = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.Data2 {
        var catalog: IssueSyncQuery.Catalog? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                // obj() is called here without the buffering flag, unlike the wrapper adapters
                // that pass true.
                0 -> catalog = ContentsConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response without catalog fails on the !! with NullPointerException.
        return IssueSyncQuery.Data2(
            catalog = catalog!!,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.Data2) {
        writer.name("catalog")
        ContentsConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
