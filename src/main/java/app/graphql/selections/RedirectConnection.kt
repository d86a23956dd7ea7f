/*
 * Describes the response shape of one page of redirects: page info, an optional total count and
 * the edges, whose node carries the redirect summary fields. It has the same layout as the content
 * connection. The helper lists are declared above the public list because Kotlin initializes
 * object properties in textual order.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

import app.catalog.query.PageInfoType
import app.catalog.query.CatalogRedirectsConnectionEdgeType
import app.catalog.query.IntType
import app.catalog.query.RedirectType2
import app.catalog.query.StringType

// Selections on a paginated connection of redirects; each edge node is aliased as "redirect".
internal object RedirectConnection {
    private val pageInfoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PageInfo", listOf("PageInfo")).selections(PageInfoSelections.pageInfoSelections).build(),
    )
    /**
     * Redirect fields come from RedirectSummary, so each node exposes the enum under type rather
     * than redirectType.
     */
    private val redirectFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Redirect", listOf("Redirect")).selections(RedirectSummary.selections).build(),
    )
    private val nodeField = listOf(
        CompiledField.Builder("node", RedirectType2.type.notNull()).alias("redirect").selections(redirectFields).build(),
    )
    /**
     * totalCount is requested only when includeRedirectCount is true, because the false flag marks
     * the condition as not inverted. edges is a non-null list of non-null edges.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", PageInfoType.type.notNull()).selections(pageInfoFields).build(),
        CompiledField.Builder("totalCount", IntType.type.notNull()).condition(
            listOf(
                CompiledCondition(
                    "includeRedirectCount",
                    false,
                ),
            ),
        ).build(),
        CompiledField.Builder("edges", CatalogRedirectsConnectionEdgeType.type.notNull().list().notNull()).selections(nodeField).build(),
    )
}
