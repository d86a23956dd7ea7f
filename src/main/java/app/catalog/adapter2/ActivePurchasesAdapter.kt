/*
 * Converts the catalog object of the app metadata response between JSON and
 * AppMetadataQuery.Catalog. Its one field, a list of purchase options, goes through
 * PurchaseOptionAdapter wrapped with list(). fromJson loops over field names and stops on any name
 * it does not select, and toJson writes the same single field back.
 */
package app.catalog.adapter2

import com.raltalor.purple.android.catalog.type.PurchaseOption
import app.catalog.adapter.PurchaseOptionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.raltalor.purple.android.catalog.AppMetadataQuery

object ActivePurchasesAdapter : Adapter<AppMetadataQuery.Catalog> {

  private val RESPONSE_NAMES =  listOf("activePurchases")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppMetadataQuery.Catalog {
    var activePurchases: List<PurchaseOption>? = null
    while (true) {
      // selectName returns 0 for "activePurchases", and any other result ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> activePurchases = PurchaseOptionAdapter.list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If "activePurchases" never appeared, the !! throws instead of building a catalog without a
    // list.
    return AppMetadataQuery.Catalog(
        activePurchases = activePurchases!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppMetadataQuery.Catalog) {
    writer.name("activePurchases")
    PurchaseOptionAdapter.list().toJson(writer, customScalarAdapters, value.activePurchases)
  }
}
