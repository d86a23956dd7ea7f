/*
 * Builds the selection set for any content item. The shared publication and purchase fields apply
 * to every Bundle, Issue and Post, and one nested fragment per concrete type adds the fields only
 * that type has. Each type-specific list selects __typename first so its nested fragment can be
 * matched at runtime.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

import app.catalog.query.StringType

// Selections on the Content interface, with type-specific fragments for Issue, Post and Bundle.
internal object ContentSelections {
    private val issueFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Issue", listOf("Issue")).selections(SizeSelections.selections).build(),
    )
    private val postFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Post", listOf("Post")).selections(PostSelections.selections).build(),
    )
    private val bundleFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Bundle", listOf("Bundle")).selections(BundleSelections.selections).build(),
    )
    /**
     * The two Content fragments have the same type condition and possible types and differ only in
     * their nested selections, so both apply to every item. A typename other than Bundle, Issue or
     * Post matches none of the six fragments and yields only __typename.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Content", listOf("Bundle", "Issue", "Post")).selections(PublicationSelections3.selections).build(),
        CompiledFragment.Builder("Content", listOf("Bundle", "Issue", "Post")).selections(PurchaseSelections.selections).build(),
        CompiledFragment.Builder("Issue", listOf("Issue")).selections(issueFields).build(),
        CompiledFragment.Builder("Post", listOf("Post")).selections(postFields).build(),
        CompiledFragment.Builder("Bundle", listOf("Bundle")).selections(bundleFields).build(),
    )
}
