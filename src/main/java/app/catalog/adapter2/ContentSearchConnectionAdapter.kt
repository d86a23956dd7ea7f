/*
 * Converts SearchQuery.Catalog to and from JSON. Its only field, the required
 * "contentSearchConnection" object, is passed to CatalogTypenameAdapter in both directions.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.SearchQuery

internal object ContentSearchConnectionAdapter : Adapter<SearchQuery.Catalog> {
  private val CONTENT_SEARCH_FIELD_NAMES: List<String> = listOf("contentSearchConnection")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchQuery.Catalog {
    var contentSearchConnection: SearchQuery.ContentSearchConnection? = null
    while (true) {
      when (reader.selectName(CONTENT_SEARCH_FIELD_NAMES)) {
        // obj(true) buffers the nested object before handing it on. A nested adapter that calls
        // reader.rewind() needs this.
        0 -> contentSearchConnection = CatalogTypenameAdapter.obj(true).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // contentSearchConnection!! throws if the key was missing, so a response without it fails to
    // parse.
    return SearchQuery.Catalog(
      contentSearchConnection = contentSearchConnection!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchQuery.Catalog
  ) {
    writer.name("contentSearchConnection")
    // The write side uses the same obj(true) wrapper as the read side, so both go through one
    // adapter configuration.
    CatalogTypenameAdapter.obj(true).toJson(writer, customScalarAdapters,
        value.contentSearchConnection)
  }
}
