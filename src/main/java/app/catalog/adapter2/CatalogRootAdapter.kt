/*
 * Reads and writes the top-level data of SubscriptionsQuery, delegating its single catalog field
 * to SubscriptionsDataAdapter through obj(). CatalogInputAdapter writes this query's variables,
 * while this adapter handles its data.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.SubscriptionsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object CatalogRootAdapter : Adapter<SubscriptionsQuery.Data2> {
    private val RESPONSE_KEYS = listOf(
        // 0
        "catalog",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SubscriptionsQuery.Data2 {
        // Null until the catalog key is selected; the !! at construction turns a missing key into
        // NullPointerException.
        var catalog: SubscriptionsQuery.Catalog? = null

        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> catalog = SubscriptionsDataAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return SubscriptionsQuery.Data2(
            catalog = catalog!!,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: SubscriptionsQuery.Data2
    ) {
        writer.name("catalog")
        // Uses the same unbuffered obj() wrapper as fromJson, so the written nesting matches what
        // is read.
        SubscriptionsDataAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
