/*
 * Maps one JSON object to TaxonomySummaryFields.Property the same way: read __typename, rewind,
 * and let KeyValueAdapter parse the whole object as the property fragment. toJson writes the two
 * parts in that order.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductPropertyNodeAdapter : Adapter<TaxonomySummaryFields.Property> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): TaxonomySummaryFields.Property {
    var typename_1: String? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename_1 = StringAdapter.fromJson(reader, customScalarAdapters)
    }
    // Going back to the object's start means KeyValueAdapter is not limited to the fields left
    // after the __typename loop.
    reader.rewind()
    val propertyFields_1 = KeyValueAdapter.fromJson(
      reader = reader,
      customScalarAdapters = customScalarAdapters,
    )
    // A missing __typename leaves typename_1 null, and the !! throws.
    return TaxonomySummaryFields.Property(typename_1!!, propertyFields_1)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TaxonomySummaryFields.Property,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)
    KeyValueAdapter.toJson(writer, customScalarAdapters, `value`.propertyFields)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
