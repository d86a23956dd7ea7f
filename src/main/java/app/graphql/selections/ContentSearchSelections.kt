/*
 * A compiled Apollo selection set for a paged catalog search. It selects page info, an optional
 * total count, and for each edge a result node that parses as an issue, a post or a bundle. Apollo
 * matches each CompiledFragment's list of types against the __typename of the object it reads,
 * which is why __typename is selected at every level that holds fragments.
 */
package app.graphql.selections

import app.catalog.query.CatalogSearchConnectionEdgeType
import app.catalog.query.ContentSearchResultType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

internal object ContentSearchSelections {
    private val pageInfoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PageInfo", listOf("PageInfo")).selections(PageInfoSelections.pageInfoSelections).build(),
    )
    private val issueSearchResultFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("IssueSearchResult", listOf("IssueSearchResult")).selections(PagesQuery.fields).build(),
    )
    private val postSearchResultFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PostSearchResult", listOf("PostSearchResult")).selections(PostSearchResultSelections.selections).build(),
    )
    private val bundleSearchResultFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("BundleSearchResult", listOf("BundleSearchResult")).selections(BundleSearchSelections.selections).build(),
    )
    /**
     * At most one of the three fragments applies to a given result, chosen by its __typename; a
     * typename that matches none of them leaves only __typename read.
     */
    private val contentSearchResultFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("IssueSearchResult", listOf("IssueSearchResult")).selections(issueSearchResultFields).build(),
        CompiledFragment.Builder("PostSearchResult", listOf("PostSearchResult")).selections(postSearchResultFields).build(),
        CompiledFragment.Builder("BundleSearchResult", listOf("BundleSearchResult")).selections(bundleSearchResultFields).build(),
    )
    private val nodeField = listOf(
        CompiledField.Builder("node", ContentSearchResultType.type.notNull()).alias("contentSearchResult").selections(contentSearchResultFields).build(),
    )
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", PageInfoType.type.notNull()).selections(pageInfoFields).build(),
        CompiledField.Builder("totalCount", IntType.type.notNull()).condition(
            listOf(CompiledCondition("includeSearchCount", false)),
        ).build(),
        CompiledField.Builder("edges", CatalogSearchConnectionEdgeType.type.notNull().list().notNull()).selections(nodeField).build(),
    )
}
