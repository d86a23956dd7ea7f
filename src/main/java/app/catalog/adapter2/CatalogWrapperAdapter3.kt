/*
 * Reads and writes the top-level data of a RedirectsQuery response, whose one field is catalog.
 * The nested object is parsed and written by RedirectsConnectionAdapter through obj(), so this
 * adapter only matches the name and checks that it appeared.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.RedirectsQuery

object CatalogWrapperAdapter3 : Adapter<RedirectsQuery.Data2> {
    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectsQuery.Data2 {
        var catalog: RedirectsQuery.Catalog? = null
        while (true) {
            // Only index 0 is recognised; any other result ends the scan.
            when(reader.selectName(RESPONSE_NAMES)) {
                0 -> catalog = RedirectsConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing catalog field leaves null here, and !! then throws NullPointerException.
        return RedirectsQuery.Data2(
            catalog = catalog!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RedirectsQuery.Data2) {
        writer.name("catalog")
        RedirectsConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
