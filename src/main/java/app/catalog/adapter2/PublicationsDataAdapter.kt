/*
 * Handles the catalog object of PublicationsQuery, whose single required field
 * publicationsConnection is delegated to ContentWrapperAdapter. CatalogDataAdapter4 calls this
 * adapter for its catalog key.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.PublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

/**
 * Catalog of [PublicationsQuery]
 */
public object PublicationsDataAdapter : Adapter<PublicationsQuery.Catalog> {
  private val PUBLICATIONS_FIELDS: List<String> = listOf(
      "publicationsConnection",
  )
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): PublicationsQuery.Catalog {
    var publicationsConnection: PublicationsQuery.PublicationsConnection? = null

    loop@ while(true) {
      when (reader.selectName(PUBLICATIONS_FIELDS)) {
        // obj(true) buffers the connection object in memory before ContentWrapperAdapter reads it.
        0 -> publicationsConnection = ContentWrapperAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Throws NullPointerException when publicationsConnection was never read.
    return PublicationsQuery.Catalog(publicationsConnection!!)
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: PublicationsQuery.Catalog,
  ) {
    writer.name("publicationsConnection")
    // Writing uses the same obj(true) wrapper as reading.
    ContentWrapperAdapter.obj(true).toJson(writer, customScalarAdapters, value.publicationsConnection)
  }
}
