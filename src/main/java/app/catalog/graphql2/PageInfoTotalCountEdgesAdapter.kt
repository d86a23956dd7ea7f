/*
 * Maps CatalogFragment, a page of content search results, between JSON and the data class;
 * pageInfo and edges are required and totalCount is optional. Page info is read through
 * TypenameFragmentAdapter3 as a buffered object, because that adapter rewinds to read the same
 * object twice.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoTotalCountEdgesAdapter : Adapter<CatalogFragment> {
 /**
  * These positions are the when branch numbers in fromJson: 0 is pageInfo, 1 is totalCount and 2
  * is edges.
  */
 private val RESPONSE_NAMES: List<String> = listOf<String>("pageInfo", "totalCount", "edges")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogFragment {
  var pageInfo: CatalogFragment.PageInfoFields? = null
  var totalCount: Int? = null
  var edges: List<ContentSearchResult>? = null
  while (true) {
   val __index = reader.selectName(RESPONSE_NAMES)
   when (__index) {
    // obj(true) buffers the page info object so that the rewind inside TypenameFragmentAdapter3
    // can return to its start.
    0 -> pageInfo = TypenameFragmentAdapter3.obj(true).fromJson(reader, customScalarAdapters) as CatalogFragment.PageInfoFields
    1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
    // ContentSearchResultAdapter reads each array element, and the cast gives the list its element
    // type.
    2 -> edges = ContentSearchResultAdapter.obj().list().fromJson(reader, customScalarAdapters) as List<ContentSearchResult>
    else -> break
   }
  }
  // totalCount stays null if absent, whereas a missing pageInfo or edges throws
  // NullPointerException through !!.
  return CatalogFragment(
   pageInfo = pageInfo!!,
   totalCount = totalCount,
   edges = edges!!
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: CatalogFragment
 ) {
  writer.name("pageInfo")
  TypenameFragmentAdapter3.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
  writer.name("totalCount")
  NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  writer.name("edges")
  ContentSearchResultAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
 }
}
