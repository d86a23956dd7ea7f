/*
 * Reads and writes the Content2 object of IssueSyncConnectionFields as Apollo JSON. fromJson first
 * scans the object for __typename and id. If the type name matches Issue, it rewinds the reader so
 * that ContentAdapter2 can read the same object again into onIssue. toJson writes the two fields
 * and, when onIssue is set, adds ContentAdapter2's fields to the same object.
 */
package app.catalog.graphql2

import app.catalog.graphql2.IssueSyncConnectionFields.Content as Content2
import app.catalog.graphql2.IssueSyncConnectionFields.OnIssue
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object IssueAdapter : Adapter<Content2> {
  /**
   * The when branches depend on this order: selectName returns 0 for __typename and 1 for id.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "id")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Content2 {
    var __typename: String? = null
    var id: String? = null
    var onIssue: OnIssue? = null
    // The loop ends once selectName returns any index other than 0 or 1.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A missing __typename fails here with IllegalStateException. A missing id fails later, at
    // id!!, with a NullPointerException.
    check(__typename != null) { "__typename was not found" }
    // The Issue fields are only read when the object is an Issue
    if (possibleTypes("Issue").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onIssue = ContentAdapter2.fromJson(reader, customScalarAdapters)
    }
    return Content2(
      __typename = __typename,
      id = id!!,
      onIssue = onIssue
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: Content2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)

    if (value.onIssue != null) {
      ContentAdapter2.toJson(writer, customScalarAdapters, value.onIssue)
    }
  }
}
