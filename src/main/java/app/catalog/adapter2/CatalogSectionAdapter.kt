/*
 * Maps the top-level data of the search query to SearchQuery.Data2 and back. Its one "catalog"
 * object is delegated to ContentSearchConnectionAdapter through an object wrapper.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.SearchQuery

object CatalogSectionAdapter : Adapter<SearchQuery.Data2> {

  private val RESPONSE_NAMES =  listOf("catalog")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchQuery.Data2 {
    var catalog: SearchQuery.Catalog? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() frames the nested catalog object before ContentSearchConnectionAdapter reads its
        // fields.
        0 -> catalog = ContentSearchConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If "catalog" is absent, the !! throws rather than returning partial data.
    return SearchQuery.Data2(
        catalog = catalog!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchQuery.Data2) {
    writer.name("catalog")
    ContentSearchConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
  }
}
