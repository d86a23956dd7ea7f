/*
 * Reads and writes LocalIssueDetailsConnectionFields.PageInfo, which pairs the object's __typename
 * with fields parsed by PageInfoFieldsAdapter. fromJson makes two passes over the same JSON
 * object: the first reads __typename, and the second, after rewind, reads the fragment fields.
 * toJson writes __typename and then lets PageInfoFieldsAdapter add its names to the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TypenameAdapter : Adapter<LocalIssueDetailsConnectionFields.PageInfo> {
    private val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): LocalIssueDetailsConnectionFields.PageInfo {
        var typeName: String? = null

        // The first pass keeps only __typename and stops when selectName returns anything other
        // than 0.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typeName = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // read the same object again for the fragment fields
        reader.rewind()
        // After the rewind, PageInfoFieldsAdapter reads the same object again from its start. If
        // __typename never appeared, the !! below throws once the fragment has been read.
        val fragment0 = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)

        return LocalIssueDetailsConnectionFields.PageInfo(
            __typename = typeName!!,
            pageInfoFields = fragment0
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: LocalIssueDetailsConnectionFields.PageInfo
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        // No separate object is opened, so the fragment's names are written next to __typename.
        PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
    }
}
