/*
 * Reads and writes ElementContent: the type name is read first, then the reader is rewound so
 * ContentItemAdapter2 parses the same object into the content fields. Writing emits the type name
 * and then the fragment's fields into the object the caller has already opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.graphql2.ContentElementFields.ElementContent

public object ElementContentAdapter : Adapter<ElementContent> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ElementContent {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Going back to the start of the object lets the fragment adapter read from the object's first
    // field rather than from where the type-name loop stopped.
    reader.rewind()
    val contentFields = ContentItemAdapter2.fromJson(reader, customScalarAdapters)
    return ElementContent(
      __typename = __typename!!,
      contentFields = contentFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ElementContent
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentItemAdapter2.toJson(writer, customScalarAdapters, value.contentFields)
  }
}
