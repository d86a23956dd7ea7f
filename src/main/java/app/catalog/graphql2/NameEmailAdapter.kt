/*
 * Maps AuthorsFields between JSON and the data class; name is required, while email may be absent
 * or null.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NameEmailAdapter : Adapter<AuthorsFields> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("name", "email")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthorsFields {
  var name: String? = null
  var email: String? = null
  while (true) {
   // Keys are matched by position in RESPONSE_NAMES, 0 for name and 1 for email, so their JSON
   // order does not matter; any other result ends the loop.
   val __index = reader.selectName(RESPONSE_NAMES)
   when (__index) {
    0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
    1 -> email = NullableStringAdapter.fromJson(reader, customScalarAdapters)
    else -> break
   }
  }
  // A missing name throws NullPointerException here, while a missing email simply stays null.
  return AuthorsFields(
   name = name!!,
   email = email
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: AuthorsFields
 ) {
  writer.name("name")
  StringAdapter.toJson(writer, customScalarAdapters, value.name)
  writer.name("email")
  NullableStringAdapter.toJson(writer, customScalarAdapters, value.email)
 }
}
