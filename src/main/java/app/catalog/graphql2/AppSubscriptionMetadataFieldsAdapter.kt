/*
 * Converts between JSON and BundleSearchResult.Bundle2 by reading the object's __typename and then
 * handing the whole object to three fragment adapters in turn. fromJson needs a reader that can
 * rewind, because PublicationAdapter3, PurchaseDataAdapter and BundleDataAdapter each parse the
 * same object from its start. toJson writes names and values without opening or closing an object,
 * so the caller must have begun the object before calling it.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object AppSubscriptionMetadataFieldsAdapter : Adapter<BundleSearchResult.Bundle2> {
    private val TYPENAME_KEYS = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): BundleSearchResult.Bundle2 {
        var typename: String? = null
        // Reads names until the first one outside TYPENAME_KEYS, where selectName returns
        // something other than 0 and the loop ends.
        while (true) {
            when (reader.selectName(TYPENAME_KEYS)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Each fragment adapter reads the same object again from the start.
        reader.rewind()
        val contentMetadataFields = PublicationAdapter3.fromJson(reader, customScalarAdapters)

        reader.rewind()
        val contentPurchaseDataFields = PurchaseDataAdapter.fromJson(reader, customScalarAdapters)

        reader.rewind()
        val bundleMetadataFields = BundleDataAdapter.fromJson(reader, customScalarAdapters)

        return BundleSearchResult.Bundle2(
            __typename = typename!!,
            contentMetadataFields = contentMetadataFields,
            contentPurchaseDataFields = contentPurchaseDataFields,
            bundleMetadataFields = bundleMetadataFields,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: BundleSearchResult.Bundle2,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        PublicationAdapter3.toJson(writer, customScalarAdapters, value.contentMetadataFields)

        PurchaseDataAdapter.toJson(writer, customScalarAdapters, value.contentPurchaseDataFields)

        BundleDataAdapter.toJson(writer, customScalarAdapters, value.bundleMetadataFields)
    }
}
