/*
 * Decodes a content object whose shape depends on its __typename into ContentFields, and writes it
 * back as flat fields. fromJson first scans the object for __typename. For each of Issue, Post and
 * Bundle that the typename satisfies, it rewinds the reader and lets that type's adapter read from
 * the same object. The metadata and purchase adapters always read it too. toJson mirrors this: it
 * writes __typename, then each present part adds its own fields to the object the caller has
 * opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentItemAdapter2 : Adapter<ContentFields> {

    /**
     * Only __typename is matched directly; every other field is left to the delegated adapters.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentFields {
        var typename: String? = null
        while (true) {
            // The loop ends on the first result other than 0, so typename holds the last
            // __typename value read.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing __typename fails here with IllegalStateException, before any fragment is read.
        check(typename != null) {
            "__typename was not found"
        }
        // Each type-conditional fragment is read again from the start of the same object
        var onIssue: ContentFields.OnIssue? = null
        // evaluate is true when typename satisfies the Issue type condition; for example, typename
        // "Issue" passes this check and fills onIssue.
        if (possibleTypes("Issue").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onIssue = TaxonomyNodeSingleAdapter.fromJson(reader, customScalarAdapters)
        }

        var onPost: ContentFields.OnPost? = null
        if (possibleTypes("Post").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onPost = FragmentTypenameAdapter.fromJson(reader, customScalarAdapters)
        }

        var onBundle: ContentFields.OnBundle? = null
        if (possibleTypes("Bundle").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onBundle = BundleItemAdapter.fromJson(reader, customScalarAdapters)
        }

        // The metadata and purchase fields are read for every typename, each after its own rewind
        // so it starts at the object's first field.
        reader.rewind()
        val contentMetadataFields = PublicationAdapter3.fromJson(reader, customScalarAdapters)

        reader.rewind()
        val contentPurchaseDataFields = PurchaseDataAdapter.fromJson(reader, customScalarAdapters)

        return ContentFields(
            __typename = typename,
            onIssue = onIssue,
            onPost = onPost,
            onBundle = onBundle,
            contentMetadataFields = contentMetadataFields,
            contentPurchaseDataFields = contentPurchaseDataFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentFields) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        if (value.onIssue != null) {
            TaxonomyNodeSingleAdapter.toJson(writer, customScalarAdapters, value.onIssue)
        }
        if (value.onPost != null) {
            FragmentTypenameAdapter.toJson(writer, customScalarAdapters, value.onPost)
        }
        if (value.onBundle != null) {
            BundleItemAdapter.toJson(writer, customScalarAdapters, value.onBundle)
        }
        PublicationAdapter3.toJson(writer, customScalarAdapters, value.contentMetadataFields)
        PurchaseDataAdapter.toJson(writer, customScalarAdapters, value.contentPurchaseDataFields)
    }
}
