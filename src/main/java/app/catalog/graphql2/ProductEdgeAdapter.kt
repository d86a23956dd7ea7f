/*
 * Maps a product edge to and from JSON; the edge's only field, unlockableContent, is delegated to
 * PublicationAdapter.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PublicationProducts.Edge as ProductEdge
import app.catalog.graphql2.PublicationProducts.UnlockableContent
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

public object ProductEdgeAdapter : Adapter<ProductEdge> {
  private val RESPONSE_NAMES = listOf("unlockableContent")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductEdge {
    var unlockableContent: UnlockableContent? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Unlike the other edge adapters, this uses obj() without the buffered flag, so the object
        // is not buffered before PublicationAdapter reads it; the same wrapper is used when
        // writing.
        0 -> unlockableContent = PublicationAdapter.obj().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // A missing or null unlockableContent throws here.
    return ProductEdge(
      unlockableContent = unlockableContent!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProductEdge
  ) {
    writer.name("unlockableContent")
    PublicationAdapter.obj().toJson(writer, customScalarAdapters, value.unlockableContent)
  }
}
