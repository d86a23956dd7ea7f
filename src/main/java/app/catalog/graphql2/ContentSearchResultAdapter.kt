/*
 * Parses and writes the one-field ContentSearchResult wrapper, and hands the nested
 * "contentSearchResult" object to SearchResultAdapter through a buffered object wrapper.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.CatalogFragment.ContentSearchResult as SearchResult

object ContentSearchResultAdapter : Adapter<ContentSearchResult> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "contentSearchResult"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentSearchResult {
    var contentSearchResult: SearchResult? = null

    // The loop stores only the field listed in RESPONSE_NAMES and stops when selectName returns
    // -1.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> contentSearchResult = SearchResultAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // !! makes the field mandatory: if it is absent or null in the JSON, a NullPointerException is
    // thrown instead of a partial object being returned.
    return ContentSearchResult(
      contentSearchResult = contentSearchResult!!
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: ContentSearchResult,
  ) {
    writer.name("contentSearchResult")
    // Writing uses the same obj(true) wrapper as reading, so the nested object gets its own braces
    // on both sides.
    SearchResultAdapter.obj(true).toJson(writer, customScalarAdapters,
        value.contentSearchResult)
  }
}
