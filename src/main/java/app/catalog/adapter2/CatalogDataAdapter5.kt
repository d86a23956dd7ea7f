/*
 * Converts the top-level response data of LookupPathSegmentsQuery to and from JSON. The data holds
 * one required "catalog" object, and LookupPathSegmentsAdapter reads and writes its contents in
 * both directions.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LookupPathSegmentsQuery

internal object CatalogDataAdapter5 : Adapter<LookupPathSegmentsQuery.Data> {
  /**
   * selectName returns an index into this list, so 0 always means "catalog".
   */
  private val CATALOG_FIELD_NAMES: List<String> = listOf("catalog")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LookupPathSegmentsQuery.Data {
    var catalog: LookupPathSegmentsQuery.Catalog? = null
    while (true) {
      // Any result other than 0 ends the loop, including reaching the end of the object.
      when (reader.selectName(CATALOG_FIELD_NAMES)) {
        0 -> catalog = LookupPathSegmentsAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // catalog!! throws a NullPointerException if the "catalog" key never appeared, so the field is
    // required.
    return LookupPathSegmentsQuery.Data(
      catalog = catalog!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LookupPathSegmentsQuery.Data
  ) {
    writer.name("catalog")
    LookupPathSegmentsAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
  }
}
