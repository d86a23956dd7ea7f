/*
 * Converts an edge holding one required taxonomy object. The object is passed to ContentsAdapter
 * through obj(true), which buffers the nested object so the inner adapter can read it more than
 * once.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TaxonomyAdapter : Adapter<TaxonomyFields.Edge> {
  private val RESPONSE_NAMES = listOf("taxonomy")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyFields.Edge {
    var taxonomy: TaxonomyFields.Taxonomy? = null

    // Stops at the first selectName result that is not 0, which is the index of "taxonomy".
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> taxonomy = ContentsAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // If taxonomy was never read, !! throws NullPointerException.
    return TaxonomyFields.Edge(
      taxonomy = taxonomy!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: TaxonomyFields.Edge) {
    writer.name("taxonomy")
    ContentsAdapter.obj(true).toJson(writer, customScalarAdapters, value.taxonomy)
  }
}
