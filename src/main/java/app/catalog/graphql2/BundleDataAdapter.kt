/*
 * Converts bundle metadata between Apollo JSON and BundleMetadataFields, reading and writing the
 * bundle type plus the author, taxonomy and contents lists through their own element adapters.
 * toJson writes bare fields without opening an object, so callers such as BundleItemAdapter can
 * merge them into an object they have already opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.catalog.adapter.BundleTypeAdapter
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters as y_2
import com.raltalor.purple.android.catalog.type.BundleType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.BundleMetadataFields.Content
import app.catalog.graphql2.BundleMetadataFields.Taxonomy
import app.catalog.graphql2.BundleMetadataFields.Author as ContentsNode

object BundleDataAdapter : b_2<BundleMetadataFields> {
    private val RESPONSE_NAMES = listOf(
        "bundleType",
        "authors",
        "taxonomies",
        "contents",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: y_2): BundleMetadataFields {
        var bundleType: BundleType? = null
        var authors: List<ContentsNode>? = null
        var taxonomies: List<Taxonomy>? = null
        var contents: List<Content>? = null

        // Fields may arrive in any order; each listed name fills its slot, and any other
        // selectName result ends the loop.
        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> bundleType = BundleTypeAdapter.fromJson(reader, customScalarAdapters)
                1 -> authors = ContentsNodeAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                2 -> taxonomies =
                    ContentAdapter5.obj(true).list().fromJson(reader, customScalarAdapters)
                // contents is the only optional field: if it is absent or JSON null it stays null
                // instead of failing below.
                3 -> contents = ContentAdapter4.obj().list().nullable().fromJson(reader, customScalarAdapters) as List<Content>?
                else -> break@loop
            }
        }
        // A missing bundleType, authors or taxonomies makes its !! throw a NullPointerException
        // rather than build a partial object.
        return BundleMetadataFields(
            bundleType = bundleType!!,
            authors = authors!!,
            taxonomies = taxonomies!!,
            contents = contents,
        )
    }

    /**
     * Writes all four names in a fixed order, with contents written as null when unset.
     */
    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: y_2,
        value: BundleMetadataFields,
    ) {
        writer.name("bundleType")
        BundleTypeAdapter.toJson(writer, customScalarAdapters, value.bundleType)
        writer.name("authors")
        ContentsNodeAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.authors)
        writer.name("taxonomies")
        ContentAdapter5.obj(true).list().toJson(writer, customScalarAdapters, value.taxonomies)
        writer.name("contents")
        ContentAdapter4.obj().list().nullable().toJson(writer, customScalarAdapters, value.contents)
    }
}
