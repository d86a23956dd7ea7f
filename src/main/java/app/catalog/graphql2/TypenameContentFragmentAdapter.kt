/*
 * Builds PathSegmentFields.OnCollectionMatch from JSON and back. __typename is handled here, while
 * ContentFragmentDataAdapter reads and writes the collection match fields held in the same JSON
 * object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TypenameContentFragmentAdapter : Adapter<PathSegmentFields.OnCollectionMatch> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PathSegmentFields.OnCollectionMatch {
    var typename: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // After the scan, the reader is past __typename, so rewind returns to the object start for
    // ContentFragmentDataAdapter.
    reader.rewind()
    val collectionMatchFields = ContentFragmentDataAdapter.fromJson(reader, customScalarAdapters)
    // This throws NullPointerException when __typename was absent, since typename stays null.
    return PathSegmentFields.OnCollectionMatch(
      __typename = typename!!,
      collectionMatchFields = collectionMatchFields
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: PathSegmentFields.OnCollectionMatch,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters,
        value.__typename)
    // The fragment's fields are appended to the object that already holds __typename.
    ContentFragmentDataAdapter.toJson(writer, customScalarAdapters, value.collectionMatchFields)
  }
}
