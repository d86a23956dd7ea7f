/*
 * Reads and writes the catalog object of PublicationProductsQuery. Its single field,
 * publicationProductsConnection, is delegated to CatalogNodeAdapter in both directions. The
 * companion's instance is the only way to obtain one.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

class PublicationProductsConnectionAdapter private constructor() : Adapter<PublicationProductsQuery.Catalog> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsQuery.Catalog {
        var publicationProductsConnection: PublicationProductsQuery.PublicationProductsConnection? = null
        while (true) {
            // Loops until selectName stops matching. Index 0 is the connection field, and a
            // repeated key keeps the last value read.
            when (reader.selectName(publicationProductsConnectionFieldNames)) {
                0 -> publicationProductsConnection = CatalogNodeAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response without the key leaves the variable null, so !! throws NullPointerException
        // here.
        return PublicationProductsQuery.Catalog(
            publicationProductsConnection = publicationProductsConnection!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProductsQuery.Catalog) {
        // Emits only the name/value pair, with no beginObject or endObject written here.
        writer.name("publicationProductsConnection")
        CatalogNodeAdapter.obj(true).toJson(writer, customScalarAdapters, value.publicationProductsConnection)
    }

    companion object {
        @JvmField
        val instance = PublicationProductsConnectionAdapter()

        private val publicationProductsConnectionFieldNames = listOf("publicationProductsConnection")
    }
}
