/*
 * Decodes a search result's post by reading __typename and then making three passes over the same
 * JSON object, one for each fragment: content metadata, purchase data and post metadata. Encoding
 * writes __typename and then each fragment's fields, in the same order, into one object.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PostSearchResultFields.Post
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object PostSearchResultPostAdapter : Adapter<Post> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Post {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Each pass starts with a rewind because the previous read moved the reader forward, so the
    // three adapters each see the same fields independently.
    reader.rewind()
    val contentMetadataFields = PublicationAdapter3.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val contentPurchaseDataFields = PurchaseDataAdapter.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val postMetadataFields = PostAdapter.fromJson(reader, customScalarAdapters)
    // Because of __typename!!, a missing type name throws only after all three passes have run.
    return Post(
      __typename = __typename!!,
      contentMetadataFields = contentMetadataFields,
      contentPurchaseDataFields = contentPurchaseDataFields,
      postMetadataFields = postMetadataFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Post
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PublicationAdapter3.toJson(writer, customScalarAdapters, value.contentMetadataFields)
    PurchaseDataAdapter.toJson(writer, customScalarAdapters, value.contentPurchaseDataFields)
    PostAdapter.toJson(writer, customScalarAdapters, value.postMetadataFields)
  }
}
