package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object IssueAdapter2 : Adapter<LocalIssueDetailsConnectionFields.Content> {
    private val FIELD_NAMES = listOf(
        "__typename",
    )

    /**
     * First pass reads only __typename; other fields are left for the fragment pass after rewind.
     */
    override fun fromJson(jsonReader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsConnectionFields.Content {
        var onIssue: LocalIssueDetailsConnectionFields.OnIssue? = null
        var __typename: String? = null

        while (true) {
          when (jsonReader.selectName(FIELD_NAMES)) {
            0 -> __typename = StringAdapter.fromJson(jsonReader, customScalarAdapters)
            else -> break
          }
        }

        // Fails with "__typename was not found" rather than a bare NullPointerException when the
        // key is absent.
        checkNotNull(__typename) { "__typename was not found" }

        // Only an Issue carries the inline fragment; re-read the same object for it
        if (possibleTypes("Issue").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
            // Rewind is needed because the first loop consumed keys; without it the fragment
            // adapter would start mid-object.
            jsonReader.rewind()
            onIssue = app.catalog.graphql2.ContentItemAdapter3.fromJson(jsonReader, customScalarAdapters)
        }

        return LocalIssueDetailsConnectionFields.Content(
            __typename = __typename,
            onIssue = onIssue
        )
    }

    /**
     * The fragment fields are written only when onIssue is set, so a non-Issue value emits just
     * __typename.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsConnectionFields.Content) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        if (value.onIssue != null) {
            app.catalog.graphql2.ContentItemAdapter3.toJson(writer, customScalarAdapters, value.onIssue)
        }
    }
}
