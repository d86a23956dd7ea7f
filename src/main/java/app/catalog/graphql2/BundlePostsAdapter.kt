/*
 * Reads and writes a bundle search result made of one bundle object and a list of post objects.
 * The bundle goes through the metadata adapter imported under the alias BundleMetadataAdapter and
 * each post through TypedFragmentAdapter, both wrapped by obj(true), and toJson writes bundle
 * before posts.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.AppSubscriptionMetadataFieldsAdapter as BundleMetadataAdapter
import com.apollographql.apollo3.api.nullable

object BundlePostsAdapter : Adapter<BundleSearchResult> {
    private val RESPONSE_NAMES = listOf("bundle", "posts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BundleSearchResult {
        var bundle: BundleSearchResult.Bundle2? = null
        var posts: List<BundleSearchResult.Post>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) opens and closes the nested object around the inner adapter and
                // buffers it, so fragment adapters inside it can rewind over that object.
                0 -> bundle =
                    BundleMetadataAdapter.obj(true).fromJson(reader, customScalarAdapters)
                // list() walks the JSON array and applies the object adapter to each element in
                // order; an empty array gives an empty list.
                1 -> posts =
                    TypedFragmentAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both fields are required: a name that never appeared leaves its variable null and !!
        // throws.
        return BundleSearchResult(
            bundle = bundle!!,
            posts = posts!!
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BundleSearchResult
    ) {
        writer.name("bundle")
        BundleMetadataAdapter.obj(true).toJson(writer, customScalarAdapters, value.bundle)

        writer.name("posts")
        TypedFragmentAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.posts)
    }
}
