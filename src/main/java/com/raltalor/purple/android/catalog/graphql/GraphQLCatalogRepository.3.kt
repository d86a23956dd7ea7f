package com.raltalor.purple.android.catalog.graphql

import client.GraphQLClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import mu.KLogging as Logger
import app.catalog.model.CatalogProduct
import model.CatalogService
import app.catalog.model.ContentFilter
import app.catalog.model.Page
import app.catalog.model.PublicationProductFetchOptions
import app.catalog.model.PublicationProductFilter
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Result as Outcome
import com.github.michaelbull.result.Ok as Success
import outcome.consume
import com.github.michaelbull.result.unwrap

/**
 * Loads catalog publication products through Apollo and turns them into pages. It recovers once
 * from a rejected entitlement token before giving up.
 */
internal class GraphQLCatalogRepository(
    private val apolloClient: GraphQLClient,
    private val secondaryApolloClient: GraphQLClient,
    private val queryFactory: CatalogService,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val scope: CoroutineScope,
    private val contentLoader: Lazy<*>,
    private val contentLazy: Lazy<*>,
    private val cacheLazy: Lazy<*>
) {

    companion object : Logger()

    // Runs the publication products query; if the entitlement token is rejected, the user is
    // logged out (or logged in when no access token exists) and the query is executed again.
    @Suppress("UNCHECKED_CAST")
    suspend fun getPublicationProducts(
        filter: PublicationProductFilter?,
        maxUnlockableContents: Int?,
        unlockableContentsFilter: ContentFilter?,
        first: Int?,
        after: String?,
        fetchOptions: PublicationProductFetchOptions?
    ): Page<CatalogProduct> {
        val entitlement = entitlementManager.value
        val selectedNavigationItem = filter?.toNavigationItem()
        val navigationItem = selectedNavigationItem
        val unlockableContentsFilterNavigationItem = unlockableContentsFilter?.toSectionItem()
        val query = queryFactory.publicationProductsQuery(
            filter = navigationItem,
            unlockableContentsFirst = maxUnlockableContents,
            unlockableContentsFilter = unlockableContentsFilterNavigationItem,
            first = first,
            after = after,
            assetRelations = fetchOptions?.totalCount,
            additionalPublications = fetchOptions?.totalCount
        )

        val dataResult: Outcome<PublicationProductsQuery.Data> =
            when (val responseResult = apolloClient.executeAwait(query, FetchPolicy.NetworkFirst)) {
                is Success -> {
                    val response = responseResult.value
                    // GraphQL errors arrive inside a successful response, so the token rejection
                    // has to be checked here and not in the Failure branch.
                    if (response.errors.any { it.code == "INVALID_ENTITLEMENT_TOKEN" }) {
                        queryLogger.i { "Entitlement token invalid for ${query.name()}, retrying with entitlement" }

                        // The refresh token is captured before logging out so the later comparison
                        // can tell whether this call or a concurrent one changed it.
                        val lastRefreshToken = entitlement.refreshToken
                        val currentAccessToken = entitlement.accessToken
                        if (currentAccessToken.isNullOrBlank()) {
                            queryLogger.i { "No access token available for ${query.name()}, logging in" }
                            entitlement.autoLogin()
                            // After auto login the original response data is returned without
                            // running the query again.
                            Success(response.data)
                        } else {
                            queryLogger.i { "Logging out after invalid entitlement token for ${query.name()}" }
                            entitlementRetryMutex.withLock {
                                // logout but ensure that ths is only done if no auth exchange is started by one of multiple concurrent executions of `retryWithEntitlement`
                                if (entitlement.refreshToken == lastRefreshToken) {
                                    // A throwing logout is caught into an Outcome so it cannot
                                    // escape while the mutex is held.
                                    val logoutResult: Outcome<Unit> = try {
                                        entitlement.logout()
                                        Success(Unit)
                                    } catch (e: Throwable) {
                                        Failure(e)
                                    }
                                    logoutResult.consume()
                                }
                            }
                            // The query is retried only when the refresh token has changed since
                            // the rejection. An unchanged token means no new credentials exist and
                            // the retry would be rejected again.
                            if (lastRefreshToken != entitlement.refreshToken) {
                                queryLogger.i { "Entitlement token changed, re-executing ${query.name()}" }
                                // The retry query is built again from the original arguments, not
                                // reused, so it goes out as a new request.
                                val retryQuery = queryFactory.publicationProductsQuery(
                                    filter = filter?.toNavigationItem(),
                                    unlockableContentsFirst = maxUnlockableContents,
                                    unlockableContentsFilter = unlockableContentsFilter?.toSectionItem(),
                                    first = first,
                                    after = after,
                                    assetRelations = fetchOptions?.totalCount,
                                    additionalPublications = fetchOptions?.totalCount
                                )
                                when (val retryResult = apolloClient.executeAwait(
                                    retryQuery,
                                    FetchPolicy.NetworkFirst
                                )) {
                                    is Success -> Success(retryResult.value.data)
                                    is Failure -> retryResult as Outcome<PublicationProductsQuery.Data>
                                }
                            } else {
                                queryLogger.i { "Entitlement token unchanged, not retrying ${query.name()}" }
                                Success(response.data)
                            }
                        }
                    } else {
                        Success(response.data)
                    }
                }
                is Failure -> responseResult as Outcome<PublicationProductsQuery.Data>
            }

        val pageResult: Outcome<Page<CatalogProduct>> = when (dataResult) {
            is Success -> {
                // The page is built from the product connection of a successful response.
                val nodes = dataResult.value.catalog.products.connection
                Success(nodes.toPublicationProductsPage())
            }
            is Failure -> dataResult as Outcome<Page<CatalogProduct>>
        }
        return pageResult.unwrap()
    }

}
