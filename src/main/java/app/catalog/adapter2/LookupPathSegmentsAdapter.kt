/*
 * Reads and writes the catalog object of a LookupPathSegmentsQuery, whose one field is a list of
 * path segments. Each array element goes through TypedItemAdapter wrapped with obj(true), so every
 * element is buffered as a whole before its fields are parsed, and list() keeps the elements in
 * array order.
 */
package app.catalog.adapter2

import com.raltalor.purple.android.catalog.LookupPathSegmentsQuery.LookupPathSegment as TypedItem
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LookupPathSegmentsQuery

object LookupPathSegmentsAdapter : Adapter<LookupPathSegmentsQuery.Catalog> {
    private val RESPONSE_NAMES = listOf("lookupPathSegments")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LookupPathSegmentsQuery.Catalog {
        var lookupPathSegments: List<TypedItem>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) sits inside list(), so buffering covers one segment at a time rather
                // than the whole array.
                0 -> lookupPathSegments = TypedItemAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // An empty array passes; only a missing field makes !! throw NullPointerException.
        return LookupPathSegmentsQuery.Catalog(
            lookupPathSegments = lookupPathSegments!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LookupPathSegmentsQuery.Catalog) {
        writer.name("lookupPathSegments")
        TypedItemAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.lookupPathSegments)
    }
}
