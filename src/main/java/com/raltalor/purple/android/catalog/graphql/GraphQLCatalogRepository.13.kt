package com.raltalor.purple.android.catalog.graphql

import app.catalog.db.DatabaseCatalogIssue
import catalogmodel.CatalogService
import app.catalog.model.ContentFilter
import app.catalog.model.ContentTypeFilter
import app.catalog.model.Page
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.kiosk.IssueContentManager
import graphqlclient.GraphQLClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KLogging as Logger
import com.github.michaelbull.result.getOrThrow

class GraphQLCatalogRepository(
    private val apolloClient: GraphQLClient,
    private val secondaryApolloClient: GraphQLClient,
    private val queryFactory: CatalogService,
    private val catalogDatabase: CatalogDatabase,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val scope: CoroutineScope
) {
    companion object : Logger()

    // Fetches one page of issues matched by ids, aliases or external ids.
    suspend fun getLocalIssueDetailsPage(
        issueIds: List<String>?,
        aliases: List<String>?,
        externalIssueIds: List<String>?,
        after: String?,
        useCache: Boolean
    ): Page<DatabaseCatalogIssue> {
        val idsFilter = issueIds
            ?.map { it.hasPreviewPrefix() }
            ?.toIdentifier()
            ?.let { identifier -> ContentFilter(idFilter = identifier) }

        val aliasesFilter = aliases
            ?.toIdentifier()
            ?.let { identifier -> ContentFilter(aliasFilter = identifier) }

        val externalIdsFilter = externalIssueIds
            ?.toIdentifier()
            ?.let { identifier -> ContentFilter(externalIdFilter = identifier) }

        /**
         * Null lists add no filter, so an issue matches if any of the given id, alias or external
         * id filters matches.
         */
        val issuesFilter = ContentFilter(or = listOfNotNull(idsFilter, aliasesFilter, externalIdsFilter))
        val contentTypeFilter = ContentFilter(contentTypeFilter = ContentTypeFilter(contentType = ContentType.ISSUE))
        /**
         * This restricts the results to issue content that also matches one of the identifier
         * filters.
         */
        val sectionsFilterItem = toSectionItem(ContentFilter(and = listOf(contentTypeFilter, issuesFilter)))

        val query = queryFactory.localIssueDetailsQuery(sectionsFilterItem, after)
        val fetchPolicy = if (useCache) FetchPolicy.NetworkFirst else FetchPolicy.NetworkOnly

        /**
         * The cache flag picks both the client and the policy: cached reads go through
         * apolloClient with NetworkFirst, and uncached reads go through secondaryApolloClient with
         * NetworkOnly.
         */
        val client = if (useCache) apolloClient else secondaryApolloClient
        /**
         * A failed request throws here. Inside the page loop, this drops any pages already
         * collected.
         */
        return client.executeAwait(query, fetchPolicy)
            .map { it.queryResult() }
            .map { result ->
                val queryResult = result.localIssueDetails.catalog.catalogConnection()
                val pageInfo = queryResult.pageInfo.pageInfo()
                toCatalogPage(pageInfo, null) { queryResult.nodes().toCatalogContents() }
            }
            .getOrThrow()
    }

    // Loads all pages of matching issues, following the page cursors.
    suspend fun getLocalIssueDetails(
        issueIds: List<String>?,
        aliases: List<String>?,
        externalIssueIds: List<String>?,
        cache: Boolean
    ): List<DatabaseCatalogIssue> {
        return withContext(Dispatchers.IO) {
            val issues = ArrayList<DatabaseCatalogIssue>()
            var after: String? = null
            // This is a do-while, so at least one page is always requested, starting with a null
            // cursor. It stops once a page reports no next page.
            do {
                val page = getLocalIssueDetailsPage(
                    issueIds = issueIds,
                    aliases = aliases,
                    externalIssueIds = externalIssueIds,
                    after = after,
                    useCache = cache
                )
                issues.addAll(page.nodes)
                after = page.endCursor
            } while (page.hasNextPage)
            issues
        }
    }
}
