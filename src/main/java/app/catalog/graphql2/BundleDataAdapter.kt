package app.catalog.graphql2

import app.catalog.adapter.BundleTypeAdapter
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.y_2
import com.raltalor.purple.android.catalog.type.BundleType
import json.JsonWriter2

object BundleDataAdapter : b_2<BundleMetadataFields> {
    private val RESPONSE_NAMES = listOf(
        "bundleType",
        "authors",
        "taxonomies",
        "contents",
    )

    /**
     * Fields are matched by their index in RESPONSE_NAMES, so reordering that list changes which
     * branch reads which field. Reading stops at the first name not in the list.
     */
    override fun b(reader: JsonReader, customScalarAdapters: y_2): BundleMetadataFields {
        var bundleType: BundleType? = null
        var authors: List<ContentsNode>? = null
        var taxonomies: List<Taxonomy>? = null
        var contents: List<Content>? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> bundleType = BundleTypeAdapter.b(reader, customScalarAdapters)
                1 -> authors = d_2.a(d_2.c(ContentsNodeAdapter, true)).b(reader, customScalarAdapters)
                2 -> taxonomies =
                    d_2.a(d_2.c(ContentAdapter5, true)).b(reader, customScalarAdapters)
                // contents is the only field allowed to be missing or null; the other three are
                // asserted non-null below and throw if the response lacks them.
                3 -> contents = d_2.b(d_2.a(d_2.d(ContentAdapter4, false, 1, null))).b(reader, customScalarAdapters) as List<Content>?
                else -> break@loop
            }
        }
        // A missing bundleType, authors or taxonomies fails here with a NullPointerException
        // rather than producing a partial object.
        return BundleMetadataFields(
            bundleType = bundleType!!,
            authors = authors!!,
            taxonomies = taxonomies!!,
            contents = contents,
        )
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: y_2,
        value: BundleMetadataFields,
    ) {
        // Field names are written in the same order as RESPONSE_NAMES, so a written object reads
        // back through this adapter unchanged.
        writer.name("bundleType")
        BundleTypeAdapter.a(writer, customScalarAdapters, value.bundleType)
        writer.name("authors")
        d_2.a(d_2.c(ContentsNodeAdapter, true)).a(writer, customScalarAdapters, value.authors)
        writer.name("taxonomies")
        d_2.a(d_2.c(ContentAdapter5, true)).a(writer, customScalarAdapters, value.taxonomies)
        writer.name("contents")
        d_2.b(d_2.a(d_2.d(ContentAdapter4, false, 1, null))).a(writer, customScalarAdapters, value.contents)
    }
}
