package app.catalog.graphql2

import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.y_2
import json.JsonWriter2

object PageInfoFieldsAdapter : b_2<PageInfoFields> {
    private val RESPONSE_NAMES = listOf(
        "hasNextPage",
        "endCursor",
    )

    /**
     * hasNextPage must be present; endCursor may be null, which is normal on a last or empty page.
     */
    override fun b(
        reader: JsonReader,
        customScalarAdapters: y_2,
    ): PageInfoFields {
        var hasNextPage: Boolean? = null
        var endCursor: String? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasNextPage = d_2.f.b(reader, customScalarAdapters)
                1 -> endCursor = d_2.i.b(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // A response without hasNextPage throws here, since the non-null assertion has no fallback
        // value.
        return PageInfoFields(
            hasNextPage = hasNextPage!!,
            endCursor = endCursor,
        )
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: y_2,
        value: PageInfoFields,
    ) {
        writer.name("hasNextPage")
        d_2.f.a(writer, customScalarAdapters, value.hasNextPage)
        // endCursor is written even when null, through the nullable string adapter, so the key
        // always appears.
        writer.name("endCursor")
        d_2.i.a(writer, customScalarAdapters, value.endCursor)
    }
}
