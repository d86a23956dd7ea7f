/*
 * Reads and writes LookupPathSegmentsQuery.LookupPathSegment as one flat JSON object. Reading
 * first extracts __typename. The reader is then rewound, and IdentifierMatchesAdapter parses its
 * fragment fields from the same object, so the reader must be rewindable. Writing emits __typename
 * first, then the fragment's fields, into that same object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.LookupPathSegmentsQuery
import app.catalog.graphql2.IdentifierMatchesAdapter

internal object TypedItemAdapter : Adapter<LookupPathSegmentsQuery.LookupPathSegment> {
  private val TYPENAME_FIELD_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LookupPathSegmentsQuery.LookupPathSegment {
    var typename: String? = null
    while (true) {
      // Only __typename is selected in this pass, and the first other result ends it.
      when (reader.selectName(TYPENAME_FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment reads the same object again from its start.
    reader.rewind()
    // After the rewind, the fragment adapter reads the whole object from its first field.
    val pathSegmentFields = IdentifierMatchesAdapter.fromJson(reader, customScalarAdapters)
    return LookupPathSegmentsQuery.LookupPathSegment(
      __typename = typename!!,
      pathSegmentFields = pathSegmentFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LookupPathSegmentsQuery.LookupPathSegment
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields follow __typename directly, with no nested object of their own.
    IdentifierMatchesAdapter.toJson(writer, customScalarAdapters, value.pathSegmentFields)
  }
}
