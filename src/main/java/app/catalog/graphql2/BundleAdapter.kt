/*
 * Converts between a JSON object holding an id string and a bundleType value and a
 * BundleSummaryFields instance. fromJson accepts the two fields in any order, and toJson writes
 * them back in a fixed order. BundleTypeAdapter handles the bundle type in both directions.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.adapter.BundleTypeAdapter
import com.raltalor.purple.android.catalog.type.BundleType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object BundleAdapter : Adapter<BundleSummaryFields> {
    /**
     * selectName returns positions in this list, so 0 means id and 1 means bundleType; reordering
     * the list requires reordering the when branches to match.
     */
    private val FIELD_NAMES = listOf("id", "bundleType")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BundleSummaryFields {
        var id: String? = null
        var bundleType: BundleType? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> bundleType = BundleTypeAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both fields are required: if either key was absent its local is still null, and the !!
        // throws NullPointerException.
        return BundleSummaryFields(
            id = id!!,
            bundleType = bundleType!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: BundleSummaryFields) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("bundleType")
        BundleTypeAdapter.toJson(writer, customScalarAdapters, value.bundleType)
    }
}
