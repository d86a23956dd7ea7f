/*
 * Reads and writes ContentsQuery.ContentsConnection as one flat JSON object. On read, the first
 * pass takes only __typename. The reader is then rewound, and PageConnectionAdapter reads its
 * fragment fields from the same object. ContentsConnectionAdapter3 calls this adapter through
 * obj(true), which supplies the buffered reader that rewind() needs. On write, __typename comes
 * first, then the fragment's fields.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.ContentsQuery
import app.catalog.graphql2.PageConnectionAdapter

internal object TypedConnectionAdapter : Adapter<ContentsQuery.ContentsConnection> {
  private val TYPENAME_FIELD_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ContentsQuery.ContentsConnection {
    var typename: String? = null
    while (true) {
      // The loop stops at the first name other than __typename, and the fragment pass handles
      // everything else.
      when (reader.selectName(TYPENAME_FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment reads the same object again from its start.
    reader.rewind()
    // The rewind already moved the reader back to the start of the object, so the fragment sees
    // every field.
    val contentsConnectionFields = PageConnectionAdapter.fromJson(reader, customScalarAdapters)
    return ContentsQuery.ContentsConnection(
      __typename = typename!!,
      contentsConnectionFields = contentsConnectionFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContentsQuery.ContentsConnection
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment writes into the current object without its own field name, keeping the JSON
    // flat.
    PageConnectionAdapter.toJson(writer, customScalarAdapters, value.contentsConnectionFields)
  }
}
