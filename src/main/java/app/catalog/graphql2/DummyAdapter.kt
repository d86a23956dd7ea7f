/*
 * Converts AppAvailableFields.OnEntitlementConfig to and from JSON; its only field, dummy, is
 * optional and nullable.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object DummyAdapter : Adapter<AppAvailableFields.OnEntitlementConfig> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("dummy")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppAvailableFields.OnEntitlementConfig {
  var dummy: String? = null
  // Keeps reading while the next key is dummy; any other key, or the end of the object, stops the
  // loop, and dummy stays null if it never appeared.
  while (reader.selectName(RESPONSE_NAMES) == 0) {
   dummy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
  }

  return AppAvailableFields.OnEntitlementConfig(
   dummy = dummy
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: AppAvailableFields.OnEntitlementConfig
 ) {
  // The key is always written, with a JSON null when dummy is null.
  writer.name("dummy")
  NullableStringAdapter.toJson(writer, customScalarAdapters, value.dummy)
 }
}
