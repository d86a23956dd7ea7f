package com.raltalor.purple.android.catalog.graphql

import client.GraphQLClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import mu.KLogging as Logger
import model.ContentComparator
import app.catalog.model.ContentFetchOptions
import model.ContentFilter
import app.catalog.model.Identifiable
import app.catalog.model.Page
import model.QueryProvider
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Ok as Success
import com.github.michaelbull.result.getOrThrow

class GraphQLCatalogRepository(
    private val apolloClient: GraphQLClient,
    private val secondaryApolloClient: GraphQLClient,
    private val queryFactory: QueryProvider,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val scope: CoroutineScope,
    private val contentLoader: Lazy<*>,
    private val contentLazy: Lazy<*>,
    private val cacheLazy: Lazy<*>,
) {

    suspend fun getContents(
        filter: ContentFilter?,
        sort: List<ContentComparator>?,
        first: Int?,
        after: String?,
        fetchOptions: ContentFetchOptions?,
    ): Page<Identifiable> {
        // This resolves the lazy manager on the first call, and the local name shadows the
        // property.
        val entitlementManager = entitlementManager.value

        // the query is built again when it has to be retried with a refreshed entitlement
        val contentsResult = apolloClient.retryWithEntitlement(entitlementManager, FetchPolicy.NetworkFirst) {
            // A null filter, sort or fetch options value leaves the matching query argument null
            // rather than filling in a default.
            val filtered = filter?.let { contentFilter -> toSectionItem(contentFilter) }
            val sorted = sort?.map { sortBy -> toAccessInfo(sortBy) }
            val includedBlocks = fetchOptions?.includeBlocks
            val includedHtml = fetchOptions?.includeHtml
            val includedBundledContent = fetchOptions?.includeBundledContent
            val includedResources = fetchOptions?.includeResources
            val includedProperties = fetchOptions?.includeProperties
            val includedSocialSharingClick = fetchOptions?.seoMetadata
            val properties = fetchOptions
                ?.properties
                ?.let { props ->
                    toCatalogCategoryTree(props)
                }

            queryFactory.createContentsQuery(
                filter = filtered,
                sort = sorted,
                first = first,
                after = after,
                includeBlocks = includedBlocks,
                includeHtml = includedHtml,
                includeBundledContent = includedBundledContent,
                includeResources = includedResources,
                includeProperties = includedProperties,
                includeSocialSharingClick = includedSocialSharingClick,
                properties = properties,
            )
        }

        // A Failure is passed on unchanged, so getOrThrow below throws it; only a Success is
        // turned into a page, with preview issues resolved through resolvePreviewIssue.
        val pageResult = when (contentsResult) {
            is Success -> Success(
                contentsResult.value
                    .catalog
                    .contents
                    .contentsConnection
                    .toContentsPage(
                        contentsBlock = { previewIssue -> resolvePreviewIssue(previewIssue) },
                    ),
            )
            is Failure -> contentsResult
        }

        return pageResult.getOrThrow()
    }

    suspend fun getIssueSyncDetails(
        contentIds: Set<String>?,
        after: String?,
    ): IssueSyncQuery.ContentsConnection {
        // A null set is treated as empty, and each id goes through hasPreviewPrefix before it
        // becomes the identifier condition of the filter.
        val previewContentIds = contentIds.orEmpty().map { id -> id.hasPreviewPrefix() }
        // The identifier condition is wrapped as the single branch of an "or" filter before
        // toSectionItem converts it.
        val filter = toSectionItem(
            ContentFilter(
                or = listOf(
                    ContentFilter(
                        identifier = previewContentIds.identifierFor(),
                    ),
                ),
            ),
        )

        val issueSyncQuery = queryFactory.createIssueSyncQuery(filter, after)

        // NetworkOnly skips the normalized cache, so sync details are always fetched from the
        // server, through the secondary client rather than the one used for contents.
        val queryResult = secondaryApolloClient.executeAwait(issueSyncQuery, FetchPolicy.NetworkOnly)
        val dataResult = when (queryResult) {
            is Success -> Success(queryResult.value.data)
            is Failure -> queryResult
        }
        val connectionResult = when (dataResult) {
            is Success -> Success(dataResult.value.catalog.issueSyncConnection)
            is Failure -> dataResult
        }

        return connectionResult.getOrThrow()
    }

    companion object : Logger()
}
