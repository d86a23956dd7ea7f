/*
 * Converts IssueSyncConnectionFields, a page of issue sync edges with its page info, between JSON
 * and the data class. Both keys are required. Page info goes through PageInfoNodeAdapter2 as a
 * buffered object, and edges go through IssueSyncEdgeAdapter applied to each element of the array.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoEdgesAdapter : Adapter<IssueSyncConnectionFields> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("pageInfo", "edges")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncConnectionFields {
  var pageInfo: IssueSyncConnectionFields.PageInfo? = null
  var edges: List<IssueSyncConnectionFields.Edge>? = null
  while (true) {
   val __index = reader.selectName(RESPONSE_NAMES)
   when (__index) {
    0 -> pageInfo = PageInfoNodeAdapter2.obj(true).fromJson(reader, customScalarAdapters) as IssueSyncConnectionFields.PageInfo
    // list() reads a JSON array and applies the object adapter to each element; an empty array
    // gives an empty list, which passes the !! check below.
    1 -> edges = IssueSyncEdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
    else -> break
   }
  }
  // Only a missing key is rejected here: !! throws NullPointerException when pageInfo or edges
  // never appeared.
  return IssueSyncConnectionFields(
   pageInfo = pageInfo!!,
   edges = edges!!
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: IssueSyncConnectionFields
 ) {
  writer.name("pageInfo")
  PageInfoNodeAdapter2.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
  writer.name("edges")
  IssueSyncEdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
 }
}
