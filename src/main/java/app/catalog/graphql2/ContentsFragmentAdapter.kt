/*
 * Reads and writes the OnContentElement part of ElementsConnectionFields. __typename is taken from
 * the object, then the reader is rewound so ContentSortIndexAdapter reads the element fields from
 * the same object. toJson writes __typename followed by those fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentsFragmentAdapter : Adapter<ElementsConnectionFields.OnContentElement> {

    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ElementsConnectionFields.OnContentElement {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without this rewind ContentSortIndexAdapter would start past the fields the __typename
        // scan already consumed.
        reader.rewind()
        val contentElementFields = ContentSortIndexAdapter.fromJson(reader, customScalarAdapters)

        // A missing __typename throws NullPointerException at the !! here.
        return ElementsConnectionFields.OnContentElement(
            __typename = typename!!,
            contentElementFields = contentElementFields
        )
    }

    /**
     * Writes fields only; the caller must already have opened the enclosing object.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ElementsConnectionFields.OnContentElement) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ContentSortIndexAdapter.toJson(writer, customScalarAdapters, value.contentElementFields)
    }
}
