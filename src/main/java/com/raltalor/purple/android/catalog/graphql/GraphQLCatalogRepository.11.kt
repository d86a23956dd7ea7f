package com.raltalor.purple.android.catalog.graphql

import client.GraphQLClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import mu.KLogging as Logger
import app.catalog.model.CatalogCollection
import model.CatalogCollectionComparator
import model.CatalogCollectionFetchOptions
import model.CatalogCollectionFilter
import model.CatalogContentFetchOptions
import model.GraphqlQueryFactory
import app.catalog.model.Page
import com.github.michaelbull.result.map
import com.github.michaelbull.result.getOrThrow

/**
 * The entitlement manager is Lazy, so it is first resolved when getCollections runs, not at
 * construction.
 */
class GraphQLCatalogRepository(
    private val apolloClient: GraphQLClient,
    private val secondaryApolloClient: GraphQLClient,
    private val queryFactory: GraphqlQueryFactory,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val coroutineScope: CoroutineScope,
) {

    companion object : Logger()

    /**
     * Every argument is optional and a null is passed to the query unchanged. A failed request is
     * thrown by getOrThrow rather than returned as a result.
     */
    suspend fun getCollections(
        filter: CatalogCollectionFilter? = null,
        sort: List<CatalogCollectionComparator>? = null,
        first: Int? = null,
        after: String? = null,
        fetchOptions: CatalogCollectionFetchOptions? = null,
        includeElements: Boolean? = null,
        elementsFirst: Int? = null,
        elementsAfter: String? = null,
        contentFetchOptions: CatalogContentFetchOptions? = null,
    ): Page<CatalogCollection> {
        /**
         * NetworkFirst asks the server first and falls back to the normalized cache only when the
         * network request fails, so offline results can be stale.
         */
        val fetchPolicy = FetchPolicy.NetworkFirst
        // The query is built again and re-run after the entitlement token was refreshed
        return apolloClient.retryWithEntitlement(entitlementManager.value, fetchPolicy) {
            // Filter, sort and property filter are converted to GraphQL input types here, and a
            // missing option stays null.
            queryFactory.createCollectionsQuery(
                filter = filter?.toCollectionFilterInput(),
                comparators = sort?.map { it.toCollectionComparatorInput() },
                first = first,
                after = after,
                includeTotalResultCount = fetchOptions?.includeTotalResultCount,
                includeElements = includeElements,
                elementsFirst = elementsFirst,
                elementsAfter = elementsAfter,
                includeBundledContent = contentFetchOptions?.includeBundledContent,
                includeResources = contentFetchOptions?.includeResources,
                includeBlocks = contentFetchOptions?.includeBlocks,
                includeHtml = contentFetchOptions?.includeHtml,
                includeSEOMetadata = contentFetchOptions?.includeSeoMetadata,
                treeDepth = contentFetchOptions?.treeDepth,
                propertiesFilter = contentFetchOptions?.propertiesFilter?.toPropertyFilterInput(),
            )
        }.map {
            // toPage is given getContents as its loader, which it calls with content ids and an
            // after cursor.
            it.catalog.collections.collectionsConnectionFields.toPage { contentIds, after ->
                getContents(contentIds, after)
            }
        }.getOrThrow()
    }
}
