/*
 * Reads and writes the catalog object of a CollectionsQuery, whose one field is the collections
 * connection. That field is handled by CollectionTypenameAdapter wrapped in obj(true), the
 * buffered form, because that adapter rewinds the reader to parse the same object a second time.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CollectionsQuery

object CollectionsConnectionAdapter : Adapter<CollectionsQuery.Catalog> {
    private val RESPONSE_NAMES = listOf("collectionsConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionsQuery.Catalog {
        var collectionsConnection: CollectionsQuery.CollectionsConnection? = null
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                // Without the true argument the reader handed to CollectionTypenameAdapter could
                // not rewind for its fragment pass.
                0 -> collectionsConnection = CollectionTypenameAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! throws NullPointerException when collectionsConnection never appeared in the
        // object.
        return CollectionsQuery.Catalog(
            collectionsConnection = collectionsConnection!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CollectionsQuery.Catalog) {
        writer.name("collectionsConnection")
        CollectionTypenameAdapter.obj(true).toJson(writer, customScalarAdapters, value.collectionsConnection)
    }
}
