/*
 * Reads and writes the top-level data of PublicationsQuery, which holds one required catalog
 * object whose contents PublicationsDataAdapter handles through an obj() wrapper.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.PublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

/**
 * Data of [PublicationsQuery]
 */
public object CatalogDataAdapter4 : Adapter<PublicationsQuery.Data2> {

  private val CATALOG_FIELDS: List<String> = listOf(
      "catalog",
  )

  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): PublicationsQuery.Data2 {
    var catalog: PublicationsQuery.Catalog? = null

    // The loop runs until selectName returns something other than 0, meaning a key not named in
    // CATALOG_FIELDS or the end of the object.
    loop@ while(true) {
      when (reader.selectName(CATALOG_FIELDS)) {
        0 -> catalog = PublicationsDataAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Throws NullPointerException if no catalog key was read.
    return PublicationsQuery.Data2(catalog!!)
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: PublicationsQuery.Data2
  ) {
    writer.name("catalog")
    PublicationsDataAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
  }
}
