/*
 * Decodes ContentsConnection2.Content2 in two passes over one JSON object. The first pass reads
 * only __typename. After a rewind, ContentItemAdapter2 reads the whole object again for the
 * content fields. toJson mirrors this: it writes __typename, then lets ContentItemAdapter2 write
 * its fields into the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentItemAdapter : Adapter<ContentsConnection2.Content2> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentsConnection2.Content2 {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind needs a reader that can replay the object, such as the buffered reader obj(true)
    // provides. Without it, the second pass would start after the fields already consumed.
    reader.rewind()
    val contentFields = ContentItemAdapter2.fromJson(reader, customScalarAdapters)
    return ContentsConnection2.Content2(
      __typename = __typename!!,
      contentFields = contentFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContentsConnection2.Content2
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentItemAdapter2.toJson(writer, customScalarAdapters, value.contentFields)
  }
}
