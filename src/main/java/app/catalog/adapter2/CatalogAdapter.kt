/*
 * Reads and writes the top-level data of the app metadata query as AppMetadataQuery.Data2. Its
 * only field, "catalog", is handed to ActivePurchasesAdapter, so the nesting runs Data2, then
 * Catalog, then the purchase option list.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AppMetadataQuery

object CatalogAdapter : Adapter<AppMetadataQuery.Data2> {

  private val RESPONSE_NAMES =  listOf("catalog")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppMetadataQuery.Data2 {
    var catalog: AppMetadataQuery.Catalog? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() opens and closes the nested JSON object around ActivePurchasesAdapter's own field
        // loop.
        0 -> catalog = ActivePurchasesAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response without "catalog" makes the !! throw here.
    return AppMetadataQuery.Data2(
        catalog = catalog!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppMetadataQuery.Data2) {
    writer.name("catalog")
    ActivePurchasesAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
  }
}
