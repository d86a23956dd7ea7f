/*
 * Parses a taxonomy connection in two passes over the same JSON object. The first pass reads only
 * __typename, and after rewind the second reads the fragment fields through TaxonomyFieldsAdapter.
 * toJson writes __typename and then the fragment's fields flat into the same object, not nested
 * under a key.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.catalog.graphql2.TaxonomyFieldsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.TaxonomiesQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

class TypedContentAdapter private constructor() : Adapter<TaxonomiesQuery.TaxonomiesConnection> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomiesQuery.TaxonomiesConnection {
        var typename: String? = null
        while (true) {
            // Only __typename is matched in the first pass, and the loop ends once selectName
            // returns no further match.
            when (reader.selectName(typenameFieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // the fragment fields are read from the same object again
        reader.rewind()
        // Depends on the rewind above; without it the fragment adapter would start where the first
        // pass stopped.
        val taxonomyFields = TaxonomyFieldsAdapter.fromJson(reader, customScalarAdapters)
        // !! throws NullPointerException if __typename was missing from the object.
        return TaxonomiesQuery.TaxonomiesConnection(
            typename!!, 
            taxonomyFields = taxonomyFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: TaxonomiesQuery.TaxonomiesConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        TaxonomyFieldsAdapter.toJson(writer, customScalarAdapters, value.taxonomyFields)
    }

    companion object {
        @JvmField
        val instance = TypedContentAdapter()

        private val typenameFieldNames = listOf("__typename")
    }
}
