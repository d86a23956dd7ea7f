/*
 * Produces ContentSearchResultItem from one JSON object in two passes: first __typename, then the
 * whole object again through BundlePostsAdapter. Writing reverses this by emitting the typename
 * and then the fragment's fields side by side.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ProductWrapperAdapter : Adapter<ContentSearchResultItem>
    {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentSearchResultItem {
    var typename: String? = null

    // Only __typename is stored in this pass; the loop ends when selectName reports -1.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The reader is at the object's end after the loop, so it is moved back to the start to let
    // BundlePostsAdapter read every field.
    reader.rewind()
    val bundleSearchResult = BundlePostsAdapter.fromJson(reader, customScalarAdapters)
    // typename!! turns a missing __typename into NullPointerException.
    return ContentSearchResultItem(
      __typename = typename!!,
      bundleSearchResult = bundleSearchResult
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: ContentSearchResultItem,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // BundlePostsAdapter writes into the same object without a field name, so its fields sit
    // beside __typename.
    BundlePostsAdapter.toJson(writer, customScalarAdapters, value.bundleSearchResult)
  }
}
