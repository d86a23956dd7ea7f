/*
 * Parses a collections connection in two passes over the same JSON object: first it picks out
 * __typename, then it rewinds and lets PublicationProductsConnectionDataAdapter read the
 * fragment's fields from the start. The rewind works because CollectionsConnectionAdapter wraps
 * this adapter with obj(true), which buffers the object before this code sees it. Writing is flat:
 * the typename and the fragment fields go into the same object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.PublicationProductsConnectionDataAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.CollectionsQuery

object CollectionTypenameAdapter : Adapter<CollectionsQuery.CollectionsConnection> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionsQuery.CollectionsConnection {
        var typename: String? = null
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                // Index 0 is the only recognised name; any other result ends the first pass.
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        // Because the second pass starts over at the first name, it does not matter where
        // __typename sat among the fields.
        val collectionsConnectionFields = PublicationProductsConnectionDataAdapter.fromJson(reader, customScalarAdapters)
        return CollectionsQuery.CollectionsConnection(
            __typename = typename!!,
            collectionsConnectionFields = collectionsConnectionFields
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CollectionsQuery.CollectionsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No name is written before this call, so the fragment's fields land beside __typename
        // rather than in a nested object.
        PublicationProductsConnectionDataAdapter.toJson(writer, customScalarAdapters, value.collectionsConnectionFields)
    }
}
