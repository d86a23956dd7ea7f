package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.CatalogProducts
import app.catalog.model.CatalogService
import app.catalog.model.ContentFetchOptions
import client.GraphQLClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import mu.KLogging as Logger
import com.github.michaelbull.result.map
import com.github.michaelbull.result.getOrThrow

internal class GraphQLCatalogRepository
    constructor(
        private val apolloClient: GraphQLClient,
        private val secondaryApolloClient: GraphQLClient,
        private val queryFactory: CatalogService,
        private val catalogDatabase: CatalogDatabase,
        private val entitlementManager: Lazy<EntitlementManager>,
        private val issueContentManager: Lazy<IssueContentManager>,
        private val scope: CoroutineScope,
        private val contentLoader: Lazy<*>,
        private val contentLazy: Lazy<*>,
        private val cacheLazy: Lazy<*>,
    ) {
        // Fetches network first, retrying through the entitlement manager. A failed result is
        // thrown by getOrThrow rather than returned. With null fetchOptions every optional query
        // argument is passed as null.
        @Suppress("ComplexMethod", "LongMethod")
        suspend fun getProducts(
            productId: String,
            fetchOptions: ContentFetchOptions?,
        ): CatalogProducts =
            apolloClient
                .retryWithEntitlement(entitlementManager.value, FetchPolicy.NetworkFirst) {
                    // Built again when the query is retried with a changed entitlement
                    queryFactory.productsQuery(
                        productId = productId,
                        requestTimeout = fetchOptions?.totalCount,
                        offlineTimeout = fetchOptions?.totalCount,
                        resolveBundledContent = fetchOptions?.includeBundledContent,
                        includeResources = fetchOptions?.includeResources,
                        includeBlocks = fetchOptions?.includeBlocks,
                        includeHtml = fetchOptions?.includeHtml,
                        seoMetadata = fetchOptions?.seoMetadata,
                        resourceTransformerTimeout = fetchOptions?.totalCount,
                        categories = fetchOptions?.properties?.toCatalogCategoryTree(),
                    )
                }.map { data ->
                    val catalog = data.catalog
                    // Each catalog connection is flattened from its edges into its own list.
                    CatalogProducts(
                        contentProducts =
                            catalog.contents.contentConnection.edges.mapNotNull {
                                // Edges whose content converts to null are dropped, so this list
                                // can be shorter than the connection's edges.
                                it.content.contentFields.toCatalogContent(::resolveContent)
                            },
                        subscriptionProducts =
                            catalog.subscriptions.subscriptionConnection.edges.map {
                                // Plain map here, so every subscription edge yields exactly one
                                // entry.
                                it.subscription.toSubscription()
                            },
                        publicationProducts =
                            catalog.publicationProducts.publicationProductConnection.edges.mapNotNull {
                                // Publication products that convert to null are dropped as well.
                                it.publicationProduct.toPublicationProduct()
                            },
                    )
                }.getOrThrow()

        companion object : Logger()
    }
