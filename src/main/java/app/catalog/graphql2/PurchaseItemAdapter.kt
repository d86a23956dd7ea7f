/*
 * Maps PurchaseItem.Resource, which is IssueResources.Resource under an import alias, to and from
 * JSON. fromJson collects __typename, rewinds, and then hands the same object to ResourceAdapter
 * for issueResourceFields, and toJson writes the two parts in that order.
 */
package app.catalog.graphql2

import app.catalog.graphql2.IssueResources as PurchaseItem
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object PurchaseItemAdapter : Adapter<PurchaseItem.Resource> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PurchaseItem.Resource {
    var typename: String? = null

    while (true) {
      // selectName returns 0 only for "__typename", and other results end the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment fields are read from the same object again
    reader.rewind()
    // Runs after rewind, so ResourceAdapter reads the object from its start.
    val issueResourceFields = ResourceAdapter.fromJson(reader, customScalarAdapters)

    return PurchaseItem.Resource(
      __typename = typename!!,
      issueResourceFields = issueResourceFields
    )
  }

  override fun toJson(
    writer: com.apollographql.apollo3.api.json.JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PurchaseItem.Resource
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ResourceAdapter.toJson(writer, customScalarAdapters,
        value.issueResourceFields)
  }
}
