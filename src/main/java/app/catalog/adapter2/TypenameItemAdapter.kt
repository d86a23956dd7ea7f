/*
 * Converts ProductsQuery.Subscriptions by reading __typename in a first pass, rewinding, and
 * giving the whole object to the adapter aliased as AppSubscriptionsConnectionAdapter. Its result
 * becomes appSubscriptionsConnectionFields. On write, __typename comes first and the aliased
 * adapter appends the remaining fields without opening a new object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.PublicationProductsConnectionAdapter as AppSubscriptionsConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.ProductsQuery

object TypenameItemAdapter : Adapter<ProductsQuery.Subscriptions> {
    private val responseNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductsQuery.Subscriptions {
        var typename: String? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Without this rewind, the aliased adapter would start after the fields already consumed;
        // the rewind depends on the reader being buffered.
        reader.rewind()

        val appSubscriptionsConnectionFields = AppSubscriptionsConnectionAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename ends in NullPointerException on the !!.
        return ProductsQuery.Subscriptions(__typename = typename!!, appSubscriptionsConnectionFields = appSubscriptionsConnectionFields)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductsQuery.Subscriptions) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        AppSubscriptionsConnectionAdapter.toJson(writer, customScalarAdapters, value.appSubscriptionsConnectionFields)
    }
}
