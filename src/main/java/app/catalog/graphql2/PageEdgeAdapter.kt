/*
 * Converts LocalIssueDetailsConnectionFields.Edge to and from Apollo JSON; its only field is
 * content. The content object is delegated to IssueAdapter2 and buffered by obj(true) in both
 * directions.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

public object PageEdgeAdapter : Adapter<LocalIssueDetailsConnectionFields.Edge> {
  private val RESPONSE_NAMES = listOf("content")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsConnectionFields.Edge {
    var content: LocalIssueDetailsConnectionFields.Content2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> content = IssueAdapter2.obj(true).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // An edge without content makes content!! throw a NullPointerException.
    return LocalIssueDetailsConnectionFields.Edge(
      content = content!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LocalIssueDetailsConnectionFields.Edge
  ) {
    // content is written as its own nested object under the "content" key.
    writer.name("content")
    IssueAdapter2.obj(true).toJson(writer, customScalarAdapters, value.content)
  }
}
