/*
 * Reads and writes the top-level data object of PublicationProductsQuery, whose only field,
 * catalog, is handed to PublicationProductsConnectionAdapter.instance wrapped by obj().
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogFieldAdapter : Adapter<PublicationProductsQuery.Data> {

    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsQuery.Data {
        var catalog: PublicationProductsQuery.Catalog? = null
        // selectName returns 0 for catalog, and any other result ends the loop. If the response
        // has no catalog, the variable stays null and the !! below throws a NullPointerException.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> catalog = PublicationProductsConnectionAdapter.instance.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return PublicationProductsQuery.Data(
            catalog = catalog!!
        )
    }

    /**
     * Writes only the name and the nested object, so the caller must already have opened the
     * enclosing JSON object on the writer.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationProductsQuery.Data) {
        writer.name("catalog")
        PublicationProductsConnectionAdapter.instance.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
