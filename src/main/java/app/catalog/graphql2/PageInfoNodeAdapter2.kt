/*
 * Reads the page-info object of IssueSyncConnectionFields. The first pass picks out __typename, a
 * rewind sends the reader back to the object's start, and PageInfoFieldsAdapter reads the paging
 * fields into pageInfoFields. toJson writes the same two parts back as flat fields of one object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PageInfoNodeAdapter2 : Adapter<IssueSyncConnectionFields.PageInfo> {

    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncConnectionFields.PageInfo {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without this rewind PageInfoFieldsAdapter would begin past the fields the name scan
        // already consumed.
        reader.rewind()
        val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)

        // typename!! throws NullPointerException when __typename was absent.
        return IssueSyncConnectionFields.PageInfo(
            __typename = typename!!,
            pageInfoFields = pageInfoFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: IssueSyncConnectionFields.PageInfo) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
    }
}
