/*
 * Reads and writes RefreshAccessTokenMutation.RefreshAccessToken as one flat JSON object. Reading
 * takes two passes. The first pass picks out __typename. The reader is then rewound, and
 * EntitlementAdapter reads its fragment fields from the start of the same object. The reader must
 * support rewind(). Writing mirrors reading: __typename comes first, then the fragment's fields,
 * all in the same object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.RefreshAccessTokenMutation
import app.catalog.graphql2.EntitlementAdapter

internal object TypedCatalogItemAdapter : Adapter<RefreshAccessTokenMutation.RefreshAccessToken> {
  private val TYPENAME_FIELD_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RefreshAccessTokenMutation.RefreshAccessToken {
    var typename: String? = null
    while (true) {
      // The first pass looks only for __typename and stops at the first other result, leaving the
      // rest for the fragment pass.
      when (reader.selectName(TYPENAME_FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment reads the same object again from its start.
    reader.rewind()
    // The fragment adapter starts reading from the beginning of the object, so it can also see
    // __typename.
    val entitlementFields = EntitlementAdapter.fromJson(reader, customScalarAdapters)
    return RefreshAccessTokenMutation.RefreshAccessToken(
      __typename = typename!!,
      entitlementFields = entitlementFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RefreshAccessTokenMutation.RefreshAccessToken
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No field name is written before the fragment, so its fields land in the same object, right
    // after __typename.
    EntitlementAdapter.toJson(writer, customScalarAdapters, value.entitlementFields)
  }
}
