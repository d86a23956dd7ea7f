/*
 * Maps the pagination fields hasNextPage and endCursor to and from PageInfoFields, used directly
 * and as the second pass of wrapper adapters after they rewind.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters as y_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PageInfoFieldsAdapter : b_2<PageInfoFields> {
    private val RESPONSE_NAMES = listOf(
        "hasNextPage",
        "endCursor",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: y_2,
    ): PageInfoFields {
        var hasNextPage: Boolean? = null
        var endCursor: String? = null

        // Any field order is accepted; any selectName result other than 0 or 1 ends the loop.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // hasNextPage is required and throws if missing, while endCursor may be null; for example
        // {"hasNextPage": false, "endCursor": null} yields PageInfoFields(false, null).
        return PageInfoFields(
            hasNextPage = hasNextPage!!,
            endCursor = endCursor,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: y_2,
        value: PageInfoFields,
    ) {
        writer.name("hasNextPage")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
        writer.name("endCursor")
        // endCursor is written as JSON null when unset.
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.endCursor)
    }
}
