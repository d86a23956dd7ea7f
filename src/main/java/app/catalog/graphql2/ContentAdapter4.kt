/*
 * Reads and writes a wrapper that holds one required content object. TaxonomyNodeAdapter parses
 * that object inside an obj(true) wrapper, which buffers it so the adapter can rewind over it.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.BundleMetadataFields.Content1 as ContentItem
import app.catalog.graphql2.BundleMetadataFields.Content as Content2

object ContentAdapter4 : Adapter<Content2> {

    private val RESPONSE_NAMES = listOf("content")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Content2 {
        var content: ContentItem? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> content = TaxonomyNodeAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The loop ends at the first name that is not in RESPONSE_NAMES; if no content field was
        // seen, !! throws a NullPointerException.
        return Content2(content!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Content2) {
        writer.name("content")
        TaxonomyNodeAdapter.obj(true).toJson(writer, customScalarAdapters, value.content)
    }
}
