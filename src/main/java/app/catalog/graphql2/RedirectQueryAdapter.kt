/*
 * Converts RedirectConnection.Edge, whose only field is redirect, to and from JSON. The nested
 * object is delegated to RedirectTargetAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object RedirectQueryAdapter : Adapter<RedirectConnection.Edge> {
  private val RESPONSE_NAMES: List<String> = listOf("redirect")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RedirectConnection.Edge {
    var redirect: RedirectConnection.Redirect? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) reads the nested object with buffering, so the inner adapter may rewind within
        // it.
        0 -> redirect =
            RedirectTargetAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // No rewind is needed because no fragment shares this object. A missing redirect key makes the
    // !! throw NullPointerException.
    return RedirectConnection.Edge(
      redirect = redirect!!
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: RedirectConnection.Edge,
  ) {
    writer.name("redirect")
    RedirectTargetAdapter.obj(true).toJson(writer, customScalarAdapters,
        value.redirect)
  }
}
