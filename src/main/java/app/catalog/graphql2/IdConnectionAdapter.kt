/*
 * Converts PublicationProducts.Publication, an id plus its unlockable contents connection, between
 * JSON and the data class. Reading accepts both required keys in any order and fails if either is
 * missing. Writing emits them in list order and hands the connection to
 * CollectionConnectionAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdConnectionAdapter : Adapter<PublicationProducts.Publication> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("id", "unlockableContentsConnection")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProducts.Publication {
  var id: String? = null
  var unlockableContentsConnection: PublicationProducts.UnlockableContentsConnection? = null
  while (true) {
   val __index = reader.selectName(RESPONSE_NAMES)
   when (__index) {
    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
    // Plain obj() reads the connection as a nested object without buffering it, unlike the
    // obj(true) used by other adapters here.
    1 -> unlockableContentsConnection = CollectionConnectionAdapter.obj().fromJson(reader, customScalarAdapters) as PublicationProducts.UnlockableContentsConnection
    else -> break
   }
  }
  // A missing id or connection leaves its variable null, and !! then throws NullPointerException.
  return PublicationProducts.Publication(
   id = id!!,
   unlockableContentsConnection = unlockableContentsConnection!!
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: PublicationProducts.Publication
 ) {
  writer.name("id")
  StringAdapter.toJson(writer, customScalarAdapters, value.id)
  writer.name("unlockableContentsConnection")
  CollectionConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.unlockableContentsConnection)
 }
}
