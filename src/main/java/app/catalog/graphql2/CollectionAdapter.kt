/*
 * Converts one connection edge between JSON and CollectionsConnectionFields.Edge. The edge's only
 * field, collection, is read and written by ElementsConnectionAdapter2, wrapped by obj(true) as a
 * buffered object adapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object CollectionAdapter : Adapter<CollectionsConnectionFields.Edge> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): CollectionsConnectionFields.Edge {
    var collection_1: CollectionsConnectionFields.Collection2? = null
    // Reads the collection key for as long as selectName matches it. A repeated key overwrites the
    // earlier value, and the !! below throws when the key never appeared.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      collection_1 = ElementsConnectionAdapter2.obj(
          true).fromJson(reader, customScalarAdapters)
    }
    return CollectionsConnectionFields.Edge(collection_1!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CollectionsConnectionFields.Edge,
  ) {
    writer.name("collection")
    ElementsConnectionAdapter2.obj(
        true).toJson(writer, customScalarAdapters, `value`.collection)
  }

  private val RESPONSE_NAMES: List<String> = listOf("collection")
}
