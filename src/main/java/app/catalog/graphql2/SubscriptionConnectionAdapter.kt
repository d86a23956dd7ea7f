/*
 * Converts an elements connection edge to and from JSON by passing its one element field to
 * ContentElementAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.ElementsConnectionFields.Edge as ElementEdge
import app.catalog.graphql2.ElementsConnectionFields.Element2

public object SubscriptionConnectionAdapter : Adapter<ElementEdge> {
  private val RESPONSE_NAMES = listOf("element")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ElementEdge {
    var element: Element2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the element object first, so ContentElementAdapter can rewind over it;
        // any result other than 0 ends the loop.
        0 -> element = ContentElementAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Edge needs an element, so an absent or null one throws a NullPointerException.
    return ElementEdge(
      element = element!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ElementEdge
  ) {
    writer.name("element")
    ContentElementAdapter.obj(true).toJson(writer, customScalarAdapters, value.element)
  }
}
