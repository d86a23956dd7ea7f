/*
 * Turns an issue's preview resource into IssueResources.PreviewResource and back. The __typename
 * comes from a first pass over the object, and ResourceAdapter supplies the resource fields from a
 * second pass after the reader is rewound.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PreviewResourceAdapter : Adapter<IssueResources.PreviewResource> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      IssueResources.PreviewResource {
    var typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // ResourceAdapter must start at the object's first field, so the position left by the
    // __typename scan is reset here.
    reader.rewind()
    val issueResourceFields = ResourceAdapter.fromJson(reader, customScalarAdapters)

    // typename!! throws if the object had no __typename.
    return IssueResources.PreviewResource(
      __typename = typename!!,
      issueResourceFields = issueResourceFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: IssueResources.PreviewResource
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ResourceAdapter.toJson(writer, customScalarAdapters, value.issueResourceFields)
  }
}
