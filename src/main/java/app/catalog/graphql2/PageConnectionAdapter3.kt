/*
 * Decodes and encodes a paged connection as ElementsConnectionFields, which has three parts: page
 * info, an optional total count and a list of edges. Page info is read through
 * ContentWrapperAdapter in buffered object form, and each edge is read through
 * SubscriptionConnectionAdapter. toJson writes the three names in the same order as KEYS.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object PageConnectionAdapter3 : Adapter<ElementsConnectionFields> {
    private val KEYS = listOf(
        "pageInfo",
        "totalCount",
        "edges"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ElementsConnectionFields {
        var _pageInfo: ElementsConnectionFields.ElementPageInfo? = null
        var _totalCount: Int? = null
        var _edges: List<ElementsConnectionFields.Edge>? = null
        while (true) {
            when (reader.selectName(KEYS)) {
                // obj(true) buffers the pageInfo object before ContentWrapperAdapter reads it.
                0 -> _pageInfo = ContentWrapperAdapter.obj(
                    true
                ).fromJson(reader, customScalarAdapters)
                // totalCount stays null when the key is absent or its value is JSON null.
                1 -> _totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> _edges = SubscriptionConnectionAdapter.obj().list()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // pageInfo and edges are required and fail at !! when missing; an empty edges array still
        // yields an empty list.
        return ElementsConnectionFields(pageInfo = _pageInfo!!, totalCount = _totalCount, edges = _edges!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ElementsConnectionFields
    ) {
        writer.name("pageInfo")
        ContentWrapperAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        writer.name("edges")
        SubscriptionConnectionAdapter.obj().list()
            .toJson(writer, customScalarAdapters, value.edges)
    }
}
