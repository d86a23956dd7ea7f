/*
 * Serializes PublicationProductsConnectionFields.Edge. Its one field, publicationProduct, goes
 * through ProductFragmentAdapter wrapped by obj(true) as a buffered object adapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object PublicationDataAdapter : Adapter<PublicationProductsConnectionFields.Edge> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): PublicationProductsConnectionFields.Edge {
    var publicationProduct_1: PublicationProductsConnectionFields.PublicationProduct? = null
    // Loops while the next key is publicationProduct, and any other selectName result ends the
    // loop. A repeated key keeps the last value, and no key at all makes the !! below throw.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      publicationProduct_1 = ProductFragmentAdapter.obj(
          true).fromJson(reader, customScalarAdapters)
    }
    return PublicationProductsConnectionFields.Edge(publicationProduct_1!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PublicationProductsConnectionFields.Edge,
  ) {
    // Only the key is written here; the wrapped object adapter supplies the object braces and the
    // contents between them.
    writer.name("publicationProduct")
    ProductFragmentAdapter.obj(
        true).toJson(writer, customScalarAdapters, `value`.publicationProduct)
  }

  private val RESPONSE_NAMES: List<String> = listOf("publicationProduct")
}
