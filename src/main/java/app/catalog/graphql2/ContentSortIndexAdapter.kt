/*
 * Maps the content and sortIndex of ContentElementFields between JSON and the data class. Both
 * fields are nullable, so an absent or null key yields null rather than an error.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentSortIndexAdapter : Adapter<ContentElementFields> {
 /**
  * Positions match the when branches in fromJson: 0 is content and 1 is sortIndex.
  */
 private val RESPONSE_NAMES: List<String> = listOf<String>("content", "sortIndex")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentElementFields {
  var content: ContentElementFields.ElementContent? = null
  var sortIndex: Int? = null
  while (true) {
   val __index = reader.selectName(RESPONSE_NAMES)
   when (__index) {
    // obj(true) reads the nested object as a buffered object, which lets ElementContentAdapter
    // rewind within it, and nullable() passes a JSON null through as null.
    0 -> content = ElementContentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters) as ContentElementFields.ElementContent?
    1 -> sortIndex = NullableIntAdapter.fromJson(reader, customScalarAdapters)
    else -> break
   }
  }
  return ContentElementFields(
   content = content,
   sortIndex = sortIndex
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: ContentElementFields
 ) {
  writer.name("content")
  // Writing uses the same adapter chain as reading, so a null content is written as JSON null.
  ElementContentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.content)
  writer.name("sortIndex")
  NullableIntAdapter.toJson(writer, customScalarAdapters, value.sortIndex)
 }
}
