/*
 * Reads and writes a page info node made of its __typename plus the page info fragment fields,
 * which sit in the same JSON object rather than a nested one.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentNodeAdapter : Adapter<RedirectConnection.PageInfo> {
    private val FIELD_NAMES = listOf(
        "__typename",
    )

    override fun fromJson(jsonReader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectConnection.PageInfo {
        var __typename: String? = null

        // Only __typename is picked out here, and selectName moves past the other fields, so the
        // reader ends past the object's contents; this is why the rewind before the fragment read
        // is needed.
        while (true) {
          when (jsonReader.selectName(FIELD_NAMES)) {
            0 -> __typename = StringAdapter.fromJson(jsonReader, customScalarAdapters)
            else -> break
          }
        }

        // The fragment fields are read from the same object again
        jsonReader.rewind()
        val pageInfoFields = PageInfoFieldsAdapter.fromJson(jsonReader, customScalarAdapters)


        return RedirectConnection.PageInfo(
          __typename = __typename!!,
          pageInfoFields = pageInfoFields
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RedirectConnection.PageInfo) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No name is written for the fragment, because its fields go straight into the object the
        // caller has open; this method neither begins nor ends one.
        PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
    }
}
