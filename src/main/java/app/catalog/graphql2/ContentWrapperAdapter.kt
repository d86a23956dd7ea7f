/*
 * Builds ElementsConnectionFields.ElementPageInfo from one JSON object read twice: once for
 * __typename, and after a rewind by PageInfoFieldsAdapter for hasNextPage and endCursor.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters as y_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentWrapperAdapter : b_2<ElementsConnectionFields.ElementPageInfo> {
    private val RESPONSE_NAMES = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: y_2): ElementsConnectionFields.ElementPageInfo {
        var __typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Rewinding lets PageInfoFieldsAdapter see fields the first loop already passed over, such
        // as hasNextPage.
        reader.rewind()

        val pageInfoFields =
            PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)

        // A missing __typename throws at !! even if the page info fields parsed.
        return ElementsConnectionFields.ElementPageInfo(
            __typename = __typename!!,
            pageInfoFields = pageInfoFields,
        )
    }

    /**
     * Writes __typename and the page info fields side by side in the caller's open object,
     * matching the flat shape fromJson reads.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: y_2, value: ElementsConnectionFields.ElementPageInfo) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
    }
}
