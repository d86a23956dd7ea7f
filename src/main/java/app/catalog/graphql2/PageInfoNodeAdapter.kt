/*
 * Parses a page-info object in two passes, first reading its __typename and then rewinding to read
 * the whole object again through the page-info fragment adapter. toJson writes both parts as names
 * of one object and leaves its braces to the caller.
 */
package app.catalog.graphql2

import app.catalog.graphql2.ContentsConnection2.PageInfo
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PageInfoNodeAdapter : Adapter<PageInfo> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageInfo {
        var typename: String? = null
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        // rewind() restarts the current object, so the reader must be buffered, as obj(true) makes
        // it. Without the rewind, the fragment adapter would begin after __typename.
        val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)
        return PageInfo(
                __typename = typename!!,
                pageInfoFields = pageInfoFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PageInfo) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
    }
}
