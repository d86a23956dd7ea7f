/*
 * Reads and writes PublicationProducts.PublicationPageInfo in two passes over one JSON object. The
 * first pass takes __typename, then a rewind lets PageInfoFieldsAdapter parse the whole object for
 * the page info fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameNodeAdapter : Adapter<PublicationProducts.PublicationPageInfo> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("__typename")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProducts.PublicationPageInfo {
  var typename: String? = null
  // Stops at the first key other than __typename, leaving the reader partway through the object.
  while (reader.selectName(RESPONSE_NAMES) == 0) {
   typename = StringAdapter.fromJson(reader, customScalarAdapters)
  }
  // Without this rewind, PageInfoFieldsAdapter would start after the keys already consumed and
  // miss them.
  reader.rewind()
  val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)

  // typename!! throws NullPointerException if the object had no __typename.
  return PublicationProducts.PublicationPageInfo(
   __typename = typename!!,
   pageInfoFields = pageInfoFields
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: PublicationProducts.PublicationPageInfo
 ) {
  writer.name("__typename")
  StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
  // Writes the page info fields flat into the object that already holds __typename.
  PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
 }
}
