/*
 * Parses and writes a polymorphic search result whose concrete type is picked from __typename.
 * fromJson first reads __typename. Then, for each of three candidate types that matches, it
 * rewinds the reader and lets that type's adapter parse the whole object. toJson writes __typename
 * followed by whichever parts are non-null, all merged into the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object SearchResultAdapter : Adapter<CatalogFragment.ContentSearchResult> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )
  
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogFragment.ContentSearchResult {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing __typename stops parsing here with an IllegalStateException, before any part is
    // attempted.
    if (typename == null) {
      throw IllegalStateException("__typename was not found")
    }

    // check if typename is "IssueSearchResult"
    val issue = if (possibleTypes("IssueSearchResult").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      // Each match rewinds so that its adapter starts at the object's first field, not where the
      // __typename scan stopped.
      reader.rewind()
      ThumbnailAdapter.fromJson(reader, customScalarAdapters)
    } else {
      null
    }

    // check if typename is "PostSearchResult"
    val post = if (possibleTypes("PostSearchResult").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      PostSearchResultAdapter.fromJson(reader, customScalarAdapters)
    } else {
      null
    }

    // check if typename is "BundleSearchResult"
    val bundle = if (possibleTypes("BundleSearchResult").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      ProductWrapperAdapter.fromJson(reader, customScalarAdapters)
    } else {
      null
    }

    // Each possibleTypes set names a single type, so at most one of issue, post and bundle is
    // non-null. An unrecognised typename leaves all three null.
    return CatalogFragment.ContentSearchResult(
      __typename = typename,
      issue = issue,
      post = post,
      bundle = bundle
    )
  }
  
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: CatalogFragment.ContentSearchResult) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // Parts are written without a name or an object of their own, so their fields share the object
    // that holds __typename.
    if (value.issue != null) {
      ThumbnailAdapter.toJson(writer, customScalarAdapters, value.issue)
    }

    if (value.post != null) {
      PostSearchResultAdapter.toJson(writer, customScalarAdapters, value.post)
    }

    if (value.bundle != null) {
      ProductWrapperAdapter.toJson(writer, customScalarAdapters, value.bundle)
    }
  }
}
