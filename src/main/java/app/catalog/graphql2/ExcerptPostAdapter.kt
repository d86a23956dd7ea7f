/*
 * Maps PostSearchResultFields, a text excerpt paired with its post, between JSON and the data
 * class. Both keys are required, and the post is handed to PostSearchResultPostAdapter as a nested
 * object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ExcerptPostAdapter : Adapter<PostSearchResultFields> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("excerpt", "post")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PostSearchResultFields {
  var excerpt: String? = null
  var post: PostSearchResultFields.Post? = null
  while (true) {
   val __index = reader.selectName(RESPONSE_NAMES)
   when (__index) {
    0 -> excerpt = StringAdapter.fromJson(reader, customScalarAdapters)
    // The post is read as a buffered object so that PostSearchResultPostAdapter can rewind within
    // it; the cast narrows the result to PostSearchResultFields.Post.
    1 -> post = PostSearchResultPostAdapter.obj(true).fromJson(reader, customScalarAdapters) as PostSearchResultFields.Post
    else -> break
   }
  }
  // If either key was missing, !! throws NullPointerException instead of building a partial
  // result.
  return PostSearchResultFields(
   excerpt = excerpt!!,
   post = post!!
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: PostSearchResultFields
 ) {
  writer.name("excerpt")
  StringAdapter.toJson(writer, customScalarAdapters, value.excerpt)
  writer.name("post")
  PostSearchResultPostAdapter.obj(true).toJson(writer, customScalarAdapters, value.post)
 }
}
