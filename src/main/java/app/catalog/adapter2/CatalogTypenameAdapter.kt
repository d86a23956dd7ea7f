/*
 * Builds SearchQuery.ContentSearchConnection by reading the same JSON object twice. The first pass
 * takes only "__typename", then the reader is rewound and PageInfoTotalCountEdgesAdapter reads the
 * fragment fields from the object's start. toJson mirrors this by writing the typename and letting
 * the fragment adapter add its fields to the same object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.PageInfoTotalCountEdgesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.SearchQuery

object CatalogTypenameAdapter : Adapter<SearchQuery.ContentSearchConnection> {

  private val RESPONSE_NAMES =  listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchQuery.ContentSearchConnection {
    var typename: String? = null

    // Only "__typename" is selected in this pass, and any result other than 0 ends it.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // the fragment adapter reads the same object again from its start
    reader.rewind()
    val searchResultConnectionFields = PageInfoTotalCountEdgesAdapter.fromJson(reader, customScalarAdapters)
    // The !! throws if the object carried no "__typename".
    return SearchQuery.ContentSearchConnection(
      __typename = typename!!,
      searchResultConnectionFields = searchResultConnectionFields
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchQuery.ContentSearchConnection) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No name is written before this call, so the fragment's fields sit beside "__typename" in the
    // same object rather than nested under a key.
    PageInfoTotalCountEdgesAdapter.toJson(writer, customScalarAdapters, value.searchResultConnectionFields)
  }
}
