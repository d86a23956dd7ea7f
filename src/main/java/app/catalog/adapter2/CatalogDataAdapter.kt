/*
 * Maps the top-level data of the contents query to ContentsQuery.QueryData and back. Its single
 * "catalog" object is delegated to ContentsConnectionAdapter3 inside an object wrapper.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.ContentsQuery

object CatalogDataAdapter : Adapter<ContentsQuery.QueryData> {

  private val RESPONSE_NAMES =  listOf("catalog")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentsQuery.QueryData {
    var catalog: ContentsQuery.Catalog? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() frames the nested object so that ContentsConnectionAdapter3 sees only the
        // catalog's own fields.
        0 -> catalog = ContentsConnectionAdapter3.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If "catalog" is missing from the response, the !! fails here.
    return ContentsQuery.QueryData(
        catalog = catalog!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentsQuery.QueryData) {
    writer.name("catalog")
    // The name is always written because the field cannot be null.
    ContentsConnectionAdapter3.obj().toJson(writer, customScalarAdapters, value.catalog)
  }
}
