package com.raltalor.purple.android.catalog.graphql

import client.GraphQLClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogPreviewIssue
import kotlinx.coroutines.CoroutineScope
import mu.KLogging as Logging
import model.CatalogService
import app.catalog.model.ContentFetchOptions
import model.ContentFilter
import model.ContentSearchResultComparator
import model.IssuePageComparator
import app.catalog.model.Page
import app.catalog.model.SearchResult
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Ok as Success
import com.github.michaelbull.result.getOrThrow

/**
 * Runs catalog GraphQL queries and stores the fetched issues in the local catalog database.
 */
class GraphQLCatalogRepository(
    private val apolloClient: GraphQLClient,
    private val secondaryApolloClient: GraphQLClient,
    private val queryFactory: CatalogService,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val scope: CoroutineScope
) {

    /**
     * Each save runs in its own transaction and returns the row as read back after it.
     */
    suspend fun saveIssue(issue: DatabaseCatalogIssue): DatabaseCatalogIssue {
        catalogDatabase.runInTransaction {
            issueDao().save(issue)
        }
        // Reads the row back after the transaction so the caller gets the stored state; the !!
        // throws if the saved id cannot be found.
        return issueDao().findById(issue.id)!!
    }

    suspend fun saveIssues(issues: List<DatabaseCatalogIssue>): List<DatabaseCatalogIssue> {
        catalogDatabase.runInTransaction {
            issueDao().save(issues)
        }
        // Returns the rows as read back from the database by id, not the passed objects.
        return issueDao().findAllByIds(issues.map { it.id })
    }

    suspend fun savePreviewIssue(previewIssue: DatabaseCatalogPreviewIssue): DatabaseCatalogPreviewIssue {
        catalogDatabase.runInTransaction {
            previewIssueDao().save(previewIssue)
        }
        return previewIssueDao().findById(previewIssue.id)!!
    }

    suspend fun savePreviewIssues(previewIssues: List<DatabaseCatalogPreviewIssue>): List<DatabaseCatalogPreviewIssue> {
        catalogDatabase.runInTransaction {
            previewIssueDao().save(previewIssues)
        }
        return previewIssueDao().findAllByIds(previewIssues.map { it.id })
    }

    suspend fun search(
        phrase: String,
        fields: List<SearchField>?,
        findAll: Boolean?,
        fuzzy: Boolean?,
        sortResults: List<ContentSearchResultComparator>?,
        sortPages: List<IssuePageComparator>?,
        contentFilter: ContentFilter?,
        first: Int?,
        after: String?,
        fetchOptions: ContentFetchOptions?
    ): Page<SearchResult> {
        // Null options stay null rather than becoming empty lists, so an absent argument differs
        // from an empty one.
        val mappedFields = fields?.map { it.toSearchField() }
        val mappedSortResults = sortResults?.map { it.toPairedContent() }
        val mappedSortPages = sortPages?.map { it.toPageReferences() }
        val mappedContentFilter = contentFilter?.toSectionItem()

        val mappedFirst = first
        val mappedAfter = after
        val mappedTotalCount = fetchOptions?.totalCount
        val mappedPages = fetchOptions?.includeBundledContent
        val mappedResources = fetchOptions?.includeResources
        val mappedBlocks = fetchOptions?.includeBlocks
        val mappedHtml = fetchOptions?.includeHtml
        val mappedSeoMetadata = fetchOptions?.seoMetadata
        // The category count follows the same totalCount option as the result count.
        val mappedCategoriesTotalCount = fetchOptions?.totalCount
        val mappedCategoriesPropertyFilters = fetchOptions?.properties?.toCatalogCategoryTree()

        val query = queryFactory.searchQuery(
            phrase,
            mappedFields,
            findAll,
            fuzzy,
            mappedSortPages,
            mappedSortResults,
            mappedContentFilter,
            mappedFirst,
            mappedAfter,
            mappedTotalCount,
            mappedPages,
            mappedResources,
            mappedBlocks,
            mappedHtml,
            mappedSeoMetadata,
            mappedCategoriesTotalCount,
            mappedCategoriesPropertyFilters,
        )

        // Unwrap the response data, keeping failures as they are
        val result = when (val response = apolloClient.executeAwait(query, FetchPolicy.NetworkFirst)) {
            is Success -> Success(response.value.data)
            is Failure -> response
        }

        // Failures become exceptions through getOrThrow, so callers get either a page or a throw.
        // Issues in a successful page are written to the database via saveIssues while the page is
        // built.
        return when (result) {
            is Success -> Success(
                result.value.catalog.search.catalogFragment.toSearchResultsPage { saveIssues(it) }
            )
            is Failure -> result
        }.getOrThrow()
    }

    companion object : Logging()
}
