/*
 * Builds a ContentMetadataFields.SeoMetadatumItem from a JSON object in two steps: it first reads
 * __typename, then rewinds and lets SeoFieldsAdapter parse the same object into seoFields. toJson
 * writes __typename followed by the fragment's own fields at the same level, so the output stays
 * one flat object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object SeoMetadatumAdapter : Adapter<ContentMetadataFields.SeoMetadatumItem> {
    private val FIELD_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentMetadataFields.SeoMetadatumItem {
        var __typename: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read from the same object again
        reader.rewind()
        // This runs after the rewind, so SeoFieldsAdapter starts from the object's first name and
        // meets the __typename key as well.
        val seoFields = SeoFieldsAdapter.fromJson(reader, customScalarAdapters)

        // A payload without __typename throws on the !! here.
        return ContentMetadataFields.SeoMetadatumItem(__typename = __typename!!, seoFields = seoFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentMetadataFields.SeoMetadatumItem) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        SeoFieldsAdapter.toJson(writer, customScalarAdapters, value.seoFields)
    }
}
