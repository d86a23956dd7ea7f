/*
 * Reads and writes the taxonomy-match case of a path segment: its __typename plus the fields
 * TaxonomyAdapter3 handles. fromJson takes __typename first, then hands the whole object to
 * TaxonomyAdapter3 after rewinding the reader; toJson writes __typename and lets TaxonomyAdapter3
 * add its fields to the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TaxonomyAdapter2 : Adapter<PathSegmentFields.OnTaxonomyMatch> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PathSegmentFields.OnTaxonomyMatch {
        var typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read from the same object again
        reader.rewind()
        // TaxonomyAdapter3 starts from the object's first name, since the typename loop had
        // already consumed names up to the end of the object.
        val taxonomyMatchFields = TaxonomyAdapter3.fromJson(reader, customScalarAdapters)

        return PathSegmentFields.OnTaxonomyMatch(
            __typename = typename!!,
            taxonomyMatchFields = taxonomyMatchFields
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PathSegmentFields.OnTaxonomyMatch
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        TaxonomyAdapter3.toJson(writer, customScalarAdapters, value.taxonomyMatchFields)
    }
}
