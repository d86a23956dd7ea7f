/*
 * Maps the catalog part of the redirects query, which holds one required redirectsConnection
 * object. Reading and writing both hand that object to TypenameFragmentAdapter3 through obj(true).
 * That wrapper buffers the nested object so the inner adapter can read it more than once.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.RedirectsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object RedirectsConnectionAdapter : Adapter<RedirectsQuery.Catalog> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectsQuery.Catalog {
    var redirectsConnection: RedirectsQuery.RedirectsConnection? = null
    while(true) {
      when (reader.selectName(REDIRECT_NAMES)) {
        // obj(true) reads the whole nested object into a buffer first, which allows the inner
        // adapter to rewind it.
        0 -> redirectsConnection = TypenameFragmentAdapter3.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return RedirectsQuery.Catalog(
        redirectsConnection = redirectsConnection!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: RedirectsQuery.Catalog) {
    writer.name("redirectsConnection")
    TypenameFragmentAdapter3.obj(true).toJson(writer, customScalarAdapters, value.redirectsConnection)
  }

  private val REDIRECT_NAMES = listOf("redirectsConnection")
}
