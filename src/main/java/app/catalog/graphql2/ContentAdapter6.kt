/*
 * Builds an IssueSearchResultFields.Issue from one JSON object. It reads __typename first, then
 * hands the same object, rewound each time, to three fragment adapters in turn. Writing follows
 * the same order: __typename, then each fragment's fields, all into the one object the caller has
 * opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentAdapter6 : Adapter<IssueSearchResultFields.Issue> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): IssueSearchResultFields.Issue {
    var typename_1: String? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename_1 = StringAdapter.fromJson(reader, customScalarAdapters)
    }
    // rewind returns the reader to the start of the current object, so each fragment adapter sees
    // all of its fields. Without it, the next adapter would begin where the previous read stopped.
    reader.rewind()
    val contentMetadataFields_1 =
        PublicationAdapter3.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val contentPurchaseDataFields_1 = PurchaseDataAdapter.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val issueMetadataFields_1 = ContentMetricsAdapter.fromJson(reader, customScalarAdapters)
    // If the object had no __typename key, typename_1 stays null and the !! throws.
    return IssueSearchResultFields.Issue(
      __typename = typename_1!!,
      contentMetadataFields = contentMetadataFields_1,
      contentPurchaseDataFields = contentPurchaseDataFields_1,
      issueMetadataFields = issueMetadataFields_1,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: IssueSearchResultFields.Issue,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)
    PublicationAdapter3.toJson(writer, customScalarAdapters,
        `value`.contentMetadataFields)
    PurchaseDataAdapter.toJson(writer, customScalarAdapters,
        `value`.contentPurchaseDataFields)
    ContentMetricsAdapter.toJson(writer, customScalarAdapters,
        `value`.issueMetadataFields)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
