/*
 * Reads and writes an Edge object with one "content" field, and passes the nested content object
 * to ContentItemAdapter in buffered form.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.ContentsConnection2.Edge
import app.catalog.graphql2.ContentsConnection2.Content2

object ContentAdapter : Adapter<Edge> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "content"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Edge {
    var content: Content2? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) reads the content object into a buffer, so ContentItemAdapter can rewind
        // inside it.
        0 -> content = ContentItemAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // When the JSON has no content field, content stays null and !! fails with
    // NullPointerException.
    return Edge(
      content = content!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: Edge) {
    writer.name("content")
    // Only the field name and value are written here; the braces of the nested object come from
    // the obj(true) wrapper, the same wrapper used when reading.
    ContentItemAdapter.obj(true).toJson(writer, customScalarAdapters, value.content)
  }
}
