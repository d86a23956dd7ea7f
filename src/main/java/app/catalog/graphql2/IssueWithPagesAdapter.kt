/*
 * Converts IssueSearchResultFields to and from a JSON object with two required nested objects,
 * issue and pagesConnection. fromJson reads each one through its own adapter, in whatever order
 * the keys arrive. toJson writes them back as issue first, then pagesConnection.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.IssueSearchResultFields.PagesConnection
import app.catalog.graphql2.IssueSearchResultFields.Issue

object IssueWithPagesAdapter : Adapter<IssueSearchResultFields> {
  private val FIELD_NAMES = listOf("issue", "pagesConnection")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSearchResultFields {
    var issue: Issue? = null
    var pagesConnection: PagesConnection? = null

    while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        // obj(true) buffers the issue object so that its adapter can rewind within it, while
        // pagesConnection goes through obj() without that buffer.
        0 -> issue = ContentAdapter6.obj(true).fromJson(reader, customScalarAdapters)
        1 -> pagesConnection = PageConnectionAdapter2.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // If either key is absent, its variable stays null and the !! throws.
    return IssueSearchResultFields(
      issue = issue!!,
      pagesConnection = pagesConnection!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: IssueSearchResultFields) {
    writer.name("issue")
    ContentAdapter6.obj(true).toJson(writer, customScalarAdapters, value.issue)
    writer.name("pagesConnection")
    PageConnectionAdapter2.obj().toJson(writer, customScalarAdapters, value.pagesConnection)
  }
}
