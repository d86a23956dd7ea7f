/*
 * Parses and writes a publications connection that carries a __typename plus fields supplied by
 * PostConnectionAdapter. Reading happens in two passes over the same JSON object. The first pass
 * picks out __typename, and after a rewind the second pass lets PostConnectionAdapter take its own
 * fields. Writing puts __typename and those fields side by side in one object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.graphql2.PostConnectionAdapter
import com.raltalor.purple.android.catalog.PublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentWrapperAdapter : Adapter<PublicationsQuery.PublicationsConnection> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationsQuery.PublicationsConnection {
    var typename: String? = null
    while(true) {
      // Only __typename is matched. The loop stops at the first name that is not __typename, and
      // the rewind below then returns to the object's start.
      when (reader.selectName(TYPENAME_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // the fragment adapter reads the same object again from its start
    reader.rewind()
    val publicationFields = PostConnectionAdapter.fromJson(reader, customScalarAdapters)
    return PublicationsQuery.PublicationsConnection(
        __typename = typename!!,
        publicationFields = publicationFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationsQuery.PublicationsConnection) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment fields are written without a name of their own, so their keys land directly
    // beside __typename in the same object.
    PostConnectionAdapter.toJson(writer, customScalarAdapters, value.publicationFields)
  }

  private val TYPENAME_NAMES = listOf("__typename")
}
