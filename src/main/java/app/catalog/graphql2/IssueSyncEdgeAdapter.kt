/*
 * Converts an issue-sync connection edge to and from JSON, delegating its single content object to
 * IssueAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.IssueSyncConnectionFields.Edge
import app.catalog.graphql2.IssueSyncConnectionFields.Content as Content2

public object IssueSyncEdgeAdapter : Adapter<Edge> {
  private val RESPONSE_NAMES = listOf("content")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Edge {
    var content: Content2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the content object before IssueAdapter reads it, so a nested adapter
        // can rewind over it; both directions use the same wrapper.
        0 -> content = IssueAdapter.obj(true).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // A missing or null content field throws here, since Edge requires it.
    return Edge(
      content = content!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Edge
  ) {
    writer.name("content")
    IssueAdapter.obj(true).toJson(writer, customScalarAdapters, value.content)
  }
}
