/*
 * Reads and writes BundleSearchResult.Post, which is a typename plus the post fields handled by
 * ExcerptPostAdapter. On its first pass fromJson takes only "__typename", then rewinds and gives
 * the whole object to ExcerptPostAdapter. toJson writes the typename and lets ExcerptPostAdapter
 * add its fields to the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedFragmentAdapter : Adapter<BundleSearchResult.Post> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BundleSearchResult.Post {
        var typename: String? = null
        // Only index 0 is handled, so any other result from selectName ends the first pass.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // the fragment fields are read from the same object again
        reader.rewind()
        val postSearchResultFields = ExcerptPostAdapter.fromJson(reader, customScalarAdapters)

        // A response without "__typename" throws here through !!.
        return BundleSearchResult.Post(typename!!, postSearchResultFields)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BundleSearchResult.Post) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ExcerptPostAdapter.toJson(writer, customScalarAdapters, value.postSearchResultFields)
    }
}
