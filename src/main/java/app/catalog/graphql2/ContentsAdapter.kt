/*
 * Maps a taxonomy object to TaxonomyFields.Taxonomy. Its own __typename and optional
 * contentsConnection are read first, and then the reader is rewound so the taxonomy metadata
 * fragment adapter reads the same object. toJson mirrors this by writing the two named fields and
 * then the fragment fields flat into the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentsAdapter : Adapter<TaxonomyFields.Taxonomy> {
    private val FIELD_NAMES = listOf(
        "__typename",
        "contentsConnection",
    )

    override fun fromJson(jsonReader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyFields.Taxonomy {
        var __typename: String? = null
        var contentsConnection: TaxonomyFields.ContentsConnection? = null

        while (true) {
          when (jsonReader.selectName(FIELD_NAMES)) {
            0 -> __typename = StringAdapter.fromJson(jsonReader, customScalarAdapters)
            // The connection is a nested object read through a buffered object adapter, so its
            // adapter can rewind within it; nullable() turns a JSON null into null.
            1 -> contentsConnection = MatchAdapter.obj(true).nullable().fromJson(jsonReader, customScalarAdapters)
            else -> break
          }
        }

        // The fragment fields are read from the same object again
        jsonReader.rewind()
        val taxonomyMetadataFields = ContentsInfo.fromJson(jsonReader, customScalarAdapters)


        // A missing __typename throws at !!, while a missing or null contentsConnection is
        // allowed.
        return TaxonomyFields.Taxonomy(
          __typename = __typename!!,
          contentsConnection = contentsConnection,
          taxonomyMetadataFields = taxonomyMetadataFields
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TaxonomyFields.Taxonomy) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        writer.name("contentsConnection")
        MatchAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.contentsConnection)
        ContentsInfo.toJson(writer, customScalarAdapters, value.taxonomyMetadataFields)
      }
}
