/*
 * Converts ContentsQuery.Catalog to and from JSON. Its single required "contentsConnection" object
 * is delegated to TypedConnectionAdapter, inside a buffered obj(true) wrapper.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.ContentsQuery

internal object ContentsConnectionAdapter3 : Adapter<ContentsQuery.Catalog> {
  private val CONTENTS_CONNECTION_FIELD_NAMES: List<String> = listOf("contentsConnection")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ContentsQuery.Catalog {
    var contentsConnection: ContentsQuery.ContentsConnection? = null
    while (true) {
      when (reader.selectName(CONTENTS_CONNECTION_FIELD_NAMES)) {
        // Buffering is required here: TypedConnectionAdapter calls reader.rewind() to read the
        // same object twice, which only works on a buffered reader.
        0 -> contentsConnection = TypedConnectionAdapter.obj(true).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // contentsConnection!! throws if the key was absent, so the field is mandatory.
    return ContentsQuery.Catalog(
      contentsConnection = contentsConnection!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContentsQuery.Catalog
  ) {
    writer.name("contentsConnection")
    TypedConnectionAdapter.obj(true).toJson(writer, customScalarAdapters,
        value.contentsConnection)
  }
}
