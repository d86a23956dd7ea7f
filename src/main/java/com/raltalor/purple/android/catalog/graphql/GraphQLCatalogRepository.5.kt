package com.raltalor.purple.android.catalog.graphql

import client.GraphQLClient
import com.github.michaelbull.result.map
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import mu.KLogging as Logger
import app.catalog.model.CatalogRedirect
import app.catalog.model.Page
import model.QueryProvider
import app.catalog.model.RedirectFetchOptions
import app.catalog.model.RedirectFilter
import kotlinx.coroutines.CoroutineScope
import com.github.michaelbull.result.getOrThrow as valueOrThrow

/**
 * The entitlement manager is resolved only when getRedirects first needs it.
 */
class GraphQLCatalogRepository(
    private val apolloClient: GraphQLClient,
    private val secondaryApolloClient: GraphQLClient,
    private val queryFactory: QueryProvider,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val coroutineScope: CoroutineScope,
) {

    companion object : Logger()

    /**
     * Fetches one page of redirects, with first and after passed through unchanged as page size
     * and cursor. A null filter or null fetch options sends null for that query argument. The
     * result is mapped to a Page only on success, then unwrapped by valueOrThrow.
     */
    suspend fun getRedirects(
        redirectFilter: RedirectFilter?,
        first: Int?,
        after: String?,
        fetchOptions: RedirectFetchOptions?,
    ): Page<CatalogRedirect> =
        apolloClient.retryWithEntitlement(entitlementManager.value) {
            // Built again for a retry, so that a possibly new access token is used.
            queryFactory.redirectsQuery(
                redirectFilter?.toHierarchy(),
                first,
                after,
                fetchOptions?.itemCount,
            )
        }.map { data ->
            data.catalog
                .redirects
                .redirectsFragment
                .toRedirectsPage()
        }.valueOrThrow()

}
