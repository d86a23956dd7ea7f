/*
 * Describes, for the Apollo runtime, the response shape of one page of content: page info, an
 * optional total count and the edges, whose node takes its fields from ContentSelections. The
 * private helper lists are declared above the public list because Kotlin initializes object
 * properties from top to bottom.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

import app.catalog.query.BundleTypes
import app.catalog.query.CatalogContentsConnectionEdgeType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.StringType

// Selections on a paginated connection of contents; each edge node is aliased as "content".
internal object ContentConnection {
    /**
     * __typename sits beside the fragment so the concrete type is known when the
     * PageInfoSelections fields are matched.
     */
    private val pageInfoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PageInfo", listOf("PageInfo")).selections(PageInfoSelections.pageInfoSelections).build(),
    )
    private val contentFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Content", listOf("Bundle", "Issue", "Post")).selections(ContentSelections.selections).build(),
    )
    private val nodeField = listOf(
        CompiledField.Builder("node", BundleTypes.type.notNull()).alias("content").selections(contentFields).build(),
    )
    /**
     * totalCount is present only when the variable includeContentCount is true, because the false
     * flag marks the condition as not inverted. edges is [Edge!]!, a non-null list of non-null
     * items.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", PageInfoType.type.notNull()).selections(pageInfoFields).build(),
        CompiledField.Builder("totalCount", IntType.type.notNull()).condition(
            listOf(
                CompiledCondition(
                    "includeContentCount",
                    false,
                ),
            ),
        ).build(),
        CompiledField.Builder("edges", CatalogContentsConnectionEdgeType.type.notNull().list().notNull()).selections(nodeField).build(),
    )
}
