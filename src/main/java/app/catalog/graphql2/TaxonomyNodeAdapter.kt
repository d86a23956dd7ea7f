/*
 * Builds a ContentItem from one JSON object by reading __typename first and then passing that same
 * object to three fragment adapters in turn. toJson writes the same pieces back, in the same
 * order, into a single object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.BundleMetadataFields.Content1 as ContentItem

object TaxonomyNodeAdapter : Adapter<ContentItem> {
    private val TYPENAME_KEYS = listOf("__typename")
    
    // Every fragment is read from the same object, so the reader is rewound before each one.
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentItem {
        var typename: String? = null
        // Only __typename is selected, and the loop stops at the first selectName result other
        // than 0, so every other field is left for the fragment adapters.
        while (reader.selectName(TYPENAME_KEYS) == 0) typename = StringAdapter.fromJson(reader, customScalarAdapters)
        reader.rewind()
        val contentMetadata = PublicationAdapter3.fromJson(reader, customScalarAdapters)
        reader.rewind()
        val purchaseData = PurchaseDataAdapter.fromJson(reader, customScalarAdapters)
        reader.rewind()
        val postMetadata = PostAdapter.fromJson(reader, customScalarAdapters)
        // If __typename was absent, !! throws a NullPointerException, and only after all three
        // fragments have been read.
        return ContentItem(typename!!, contentMetadata, purchaseData, postMetadata)
    }
    
    /**
     * Nothing here opens an object, so the caller must already have begun the object that
     * __typename and all three fragments are written into.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentItem) {
        writer.name("__typename"); StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PublicationAdapter3.toJson(writer, customScalarAdapters, value.contentMetadataFields)
        PurchaseDataAdapter.toJson(writer, customScalarAdapters, value.contentPurchaseDataFields)
        PostAdapter.toJson(writer, customScalarAdapters, value.postMetadataFields)
    }
}
