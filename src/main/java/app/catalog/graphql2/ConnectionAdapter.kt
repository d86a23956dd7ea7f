/*
 * Maps the pageInfo, totalCount and edges fields of a connection to and from AppSettingsFields.
 * The read loop fills each local as its name comes up and stops at the first index outside
 * RESPONSE_NAMES, so the order of fields in the JSON does not matter. Writing emits the names in
 * list order and does not open or close the object itself.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.AppSettingsFields.PageInfo

object ConnectionAdapter : Adapter<AppSettingsFields> {

    private val RESPONSE_NAMES = listOf("pageInfo", "totalCount", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSettingsFields {
        var pageInfo: PageInfo? = null
        var totalCount: Int? = null
        var edges: List<AppSettingsFields.Edge>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> pageInfo = PageInfoContainerAdapter.obj(true).fromJson(reader, customScalarAdapters)
                1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                // AppSettingAdapter, wrapped in obj(), reads each element of the edges array and
                // handles that element's braces; an empty array gives an empty list.
                2 -> edges = AppSettingAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If pageInfo or edges is absent, decoding fails here through !!.
        return AppSettingsFields(pageInfo = pageInfo!!, totalCount = totalCount, edges = edges!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSettingsFields) {
        writer.name("pageInfo")
        PageInfoContainerAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        writer.name("edges")
        AppSettingAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
    }
}
