/*
 * Reads a post search result's __typename, then rewinds so ExcerptPostAdapter decodes the same
 * object into postSearchResultFields. Writing puts __typename first and lets ExcerptPostAdapter
 * add its fields to the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object PostSearchResultAdapter : Adapter<PostSearchResult> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PostSearchResult {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without this rewind, the fragment adapter would start where the type-name loop stopped
    // rather than at the object's first field.
    reader.rewind()
    val postSearchResultFields = ExcerptPostAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename throws a NullPointerException here.
    return PostSearchResult(
      __typename = __typename!!,
      postSearchResultFields = postSearchResultFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PostSearchResult
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ExcerptPostAdapter.toJson(writer, customScalarAdapters, value.postSearchResultFields)
  }
}
