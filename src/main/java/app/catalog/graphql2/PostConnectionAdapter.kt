/*
 * Converts a paged connection of publications. Page info, an optional total count and the list of
 * edges are read field by field into locals, then assembled, and written back under the same three
 * names. Page info and edges are required.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object PostConnectionAdapter : Adapter<PublicationFields> {
    private val FIELD_NAMES = listOf(
        "pageInfo",
        "totalCount",
        "edges"
    )

    override fun fromJson(jsonReader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationFields {
        var pageInfo: PublicationFields.PageInfo? = null
        var totalCount: Int? = null
        var edges: List<PublicationFields.Edge>? = null

        while (true) {
          when (jsonReader.selectName(FIELD_NAMES)) {
            // Page info is read through a buffered object adapter, which lets its own adapter
            // rewind inside that object.
            0 -> pageInfo = PageInfoAdapter.obj(true).fromJson(jsonReader, customScalarAdapters)
            1 -> totalCount = NullableIntAdapter.fromJson(jsonReader, customScalarAdapters)
            // Each array entry is decoded as an object by PublicationAdapter2.
            2 -> edges = PublicationAdapter2.obj().list().fromJson(jsonReader, customScalarAdapters)
            else -> break
          }
        }

        // An absent pageInfo or edges field throws at !!, while an absent totalCount leaves it
        // null.
        return PublicationFields(
          pageInfo = pageInfo!!,
          totalCount = totalCount,
          edges = edges!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationFields) {
        writer.name("pageInfo")
        PageInfoAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)

        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)

        writer.name("edges")
        PublicationAdapter2.obj().list().toJson(writer, customScalarAdapters, value.edges)

      }
}
