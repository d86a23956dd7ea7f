/*
 * Converts the catalog part of a SubscriptionsQuery result, which holds only the
 * subscriptionsConnection field, between JSON and its model. In both directions it hands the
 * nested object to the adapter imported as SubscriptionConnectionAdapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.SubscriptionsQuery
import app.catalog.adapter2.CatalogTypeAdapter as SubscriptionConnectionAdapter
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object SubscriptionsDataAdapter : Adapter<SubscriptionsQuery.Catalog> {
    private val RESPONSE_NAMES = listOf<String>(
        "subscriptionsConnection",
    )

    /**
     * obj(true) asks Apollo for a buffered object wrapper, so the nested adapter receives a reader
     * it can rewind to re-read the same object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubscriptionsQuery.Catalog {
        var subscriptionsConnection: SubscriptionsQuery.SubscriptionsConnection? = null
        // Any index other than 0, the position of subscriptionsConnection in RESPONSE_NAMES, ends
        // the loop.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The true argument passed to DoubleAdapter is also used on the write side, so
                // reading and writing treat the nested object the same way.
                0 -> subscriptionsConnection = SubscriptionConnectionAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The field is required: if it never appeared, !! throws a NullPointerException.
        return SubscriptionsQuery.Catalog(subscriptionsConnection = subscriptionsConnection!!)
    }

    /**
     * Writes the single field into an object the caller has opened, and the nested connection goes
     * through the same adapter used for reading.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: SubscriptionsQuery.Catalog) {
        writer.name("subscriptionsConnection")
        SubscriptionConnectionAdapter.obj(true).toJson(writer, customScalarAdapters, value.subscriptionsConnection)
    }
}
