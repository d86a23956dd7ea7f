/*
 * Reads a bundle variant of ContentFields by first taking __typename, then rewinding so
 * BundleDataAdapter can parse the same JSON object again for the bundle metadata; toJson writes
 * both parts into one object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters as y_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object BundleItemAdapter : b_2<ContentFields.OnBundle> {
    private val RESPONSE_NAMES = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: y_2): ContentFields.OnBundle {
        var __typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Returns the reader to the start of the current object; without it BundleDataAdapter
        // would start past the fields the first loop consumed, so the reader must support
        // rewinding.
        reader.rewind()

        val bundleMetadataFields =
            BundleDataAdapter.fromJson(reader, customScalarAdapters)

        return ContentFields.OnBundle(
            __typename = __typename!!,
            bundleMetadataFields = bundleMetadataFields,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: y_2,
        value: ContentFields.OnBundle,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        BundleDataAdapter.toJson(writer, customScalarAdapters, value.bundleMetadataFields)
    }
}
