/*
 * Reads and writes the redirect-match case of a path segment as PathSegmentFields.OnRedirectMatch.
 * It combines the object's __typename with RedirectMatchFields that RedirectMatchFieldsAdapter
 * parses from the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RedirectMatchAdapter : Adapter<PathSegmentFields.OnRedirectMatch> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PathSegmentFields.OnRedirectMatch {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // RedirectMatchFieldsAdapter reads from the object's start, so the reader is rewound after the
    // __typename scan.
    reader.rewind()
    val redirectMatchFields = RedirectMatchFieldsAdapter.fromJson(reader, customScalarAdapters)
    return PathSegmentFields.OnRedirectMatch(
      __typename = __typename!!,
      redirectMatchFields = redirectMatchFields
    )
  }

  /**
   * __typename goes first, then RedirectMatchFieldsAdapter appends id through statusCode to the
   * same object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PathSegmentFields.OnRedirectMatch) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    RedirectMatchFieldsAdapter.toJson(writer, customScalarAdapters, value.redirectMatchFields)
  }
}
