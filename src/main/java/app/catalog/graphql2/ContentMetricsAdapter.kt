/*
 * Maps content size metrics between JSON and NodeSummaryFields: two lengths carried as a Long
 * custom scalar and an integer page count. The Long adapter is not fixed here but looked up from
 * customScalarAdapters on every read and write by LongScalarType.type, so both directions depend
 * on what is registered for that scalar type.
 */
package app.catalog.graphql2

import app.catalog.query.LongScalarType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

object ContentMetricsAdapter : Adapter<NodeSummaryFields> {
    private val RESPONSE_NAMES = listOf("contentLength", "previewContentLength", "numberOfPages")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NodeSummaryFields {
        var contentLength: Long? = null
        var previewContentLength: Long? = null
        var numberOfPages: Int? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> contentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).fromJson(reader, customScalarAdapters)
                // Only previewContentLength is wrapped in nullable(), so a JSON null here becomes
                // a Kotlin null instead of reaching the Long adapter.
                1 -> previewContentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).nullable().fromJson(reader,
                    customScalarAdapters
                )
                2 -> numberOfPages = IntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // contentLength and numberOfPages must have been read or !! throws; previewContentLength
        // stays null when its name is absent or its value is null.
        return NodeSummaryFields(
            contentLength = contentLength!!,
            previewContentLength = previewContentLength,
            numberOfPages = numberOfPages!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NodeSummaryFields) {
        writer.name("contentLength")
        customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).toJson(writer, customScalarAdapters, value.contentLength)

        writer.name("previewContentLength")
        // A null previewContentLength is written as an explicit JSON null, so the key is never
        // left out.
        customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).nullable().toJson(writer, customScalarAdapters, value.previewContentLength)

        writer.name("numberOfPages")
        IntAdapter.toJson(writer, customScalarAdapters, value.numberOfPages)
    }
}
