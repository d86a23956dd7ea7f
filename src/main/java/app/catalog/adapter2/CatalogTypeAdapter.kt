/*
 * Reads and writes the subscriptions connection of SubscriptionsQuery by combining its __typename
 * with fields parsed by PublicationProductsConnectionAdapter. fromJson reads the object twice:
 * first for __typename, then, after rewind, for the connection fields. The reader must therefore
 * support rewinding, as the buffered reader from obj(true) does.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.SubscriptionsQuery
import app.catalog.graphql2.PublicationProductsConnectionAdapter
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object CatalogTypeAdapter : Adapter<SubscriptionsQuery.SubscriptionsConnection> {
    private val RESPONSE_KEYS = listOf(
        // 0
        "__typename",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SubscriptionsQuery.SubscriptionsConnection {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Returns the reader to the start of this object, so PublicationProductsConnectionAdapter
        // sees every field, including those the first pass went past.
        reader.rewind()
        val appSubscriptionsConnectionFields = PublicationProductsConnectionAdapter.fromJson(reader, customScalarAdapters)
        return SubscriptionsQuery.SubscriptionsConnection(
            __typename = typename!!,
            appSubscriptionsConnectionFields = appSubscriptionsConnectionFields
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: SubscriptionsQuery.SubscriptionsConnection,
    ) {
        // Writes __typename, then lets PublicationProductsConnectionAdapter add its fields to the
        // same object.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        PublicationProductsConnectionAdapter.toJson(writer, customScalarAdapters, value.appSubscriptionsConnectionFields)
    }
}
