/*
 * Reads a Resource object by taking __typename and then parsing the whole object a second time
 * with ResourceAdapter2; toJson writes the typename and the fragment's fields into one flat
 * object.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PostMetadataFields.Resource as Product2
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ProductTypenameAdapter : Adapter<Product2> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Product2 {
    var typename: String? = null

    // The loop keeps only __typename and exits on -1 from selectName, which leaves the reader past
    // the object's fields.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind is needed so ResourceAdapter2 starts from the first field instead of the end reached
    // by the loop above.
    reader.rewind()
    val resourceFields = ResourceAdapter2.fromJson(reader, customScalarAdapters)
    // A missing __typename makes !! throw NullPointerException, even though the fragment pass has
    // already succeeded.
    return Product2(
      __typename = typename!!,
      resourceFields = resourceFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: Product2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment adds its own fields to the current object, so the result is __typename followed
    // by the resource fields.
    ResourceAdapter2.toJson(writer, customScalarAdapters, value.resourceFields)
  }
}
