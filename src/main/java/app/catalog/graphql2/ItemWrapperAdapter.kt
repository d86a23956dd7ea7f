package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.DataFragments.ItemWrapper as TaxonomySummary

object ItemWrapperAdapter : Adapter<TaxonomySummary> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomySummary {
    var typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewinds so ItemDataAdapter reads the whole object from its start.
    reader.rewind()
    val taxonomySummaryFields = ItemDataAdapter.fromJson(reader, customScalarAdapters)
    return TaxonomySummary(
      __typename = typename!!,
      taxonomySummaryFields = taxonomySummaryFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: TaxonomySummary) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields are written into the same object right after __typename.
    ItemDataAdapter.toJson(writer, customScalarAdapters, value.taxonomySummaryFields)
  }
}
