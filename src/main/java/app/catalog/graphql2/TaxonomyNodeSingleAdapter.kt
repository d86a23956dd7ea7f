/*
 * Converts an issue JSON object to and from OnIssue by reading __typename and then handing the
 * whole object to the metrics adapter imported here as IssueMetadataFieldsAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.ContentFields.OnIssue
import app.catalog.graphql2.ContentMetricsAdapter as IssueMetadataFieldsAdapter

object TaxonomyNodeSingleAdapter : Adapter<OnIssue> {
    private val TYPENAME_KEYS = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnIssue {
        var typename: String? = null
        // Only __typename is selected, and reading stops at the first selectName result other than
        // 0, so the metadata fields are left for the fragment adapter.
        while (reader.selectName(TYPENAME_KEYS) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // The fragment is read from the same object, starting again at its beginning.
        reader.rewind()
        val issueMetadata = IssueMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)

        // If the object had no __typename, !! throws a NullPointerException here.
        return OnIssue(
            __typename = typename!!,
            issueMetadataFields = issueMetadata
        )
    }

    /**
     * Writes __typename and then the fragment's fields into an object that the caller has already
     * opened and will close.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: OnIssue) {
        writer.name("__typename"); StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        IssueMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issueMetadataFields)
    }
}
