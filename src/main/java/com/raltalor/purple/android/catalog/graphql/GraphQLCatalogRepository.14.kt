package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.ApolloClient
import com.github.michaelbull.result.map
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import app.catalog.model.CatalogMenu
import app.catalog.model.MenuFetchOptions
import app.catalog.model.MenuFilter
import app.catalog.model.Page
import model.QueryProvider
import mu.KLogging
import com.github.michaelbull.result.getOrThrow as unwrapOrThrow

/**
 * Catalog access over GraphQL. The entitlement manager is held as Lazy and is only resolved when
 * getMenus runs.
 */
class GraphQLCatalogRepository(
    private val apolloClient: ApolloClient,
    private val secondaryApolloClient: ApolloClient,
    private val queryFactory: QueryProvider,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val scope: CoroutineScope,
) {

    // Runs the menus query; when the entitlement token is rejected, the entitlement is
    // renewed and the query is sent again.
    suspend fun getMenus(
        menuFilter: MenuFilter?,
        first: Int?,
        after: String?,
        fetchOptions: MenuFetchOptions?,
        includeItems: Boolean?,
    ): Page<CatalogMenu> =
        apolloClient
            .retryWithEntitlement(entitlementManager.value) {
                // first becomes limit and the after cursor becomes offset. A null filter or null
                // fetchOptions sends a null filter or totalCount. A failed result is thrown by
                // unwrapOrThrow instead of being returned.
                queryFactory.createMenusQuery(
                    filter = menuFilter?.toPageNode(),
                    limit = first,
                    offset = after,
                    totalCount = fetchOptions?.totalCount,
                    includeItems = includeItems,
                )
            }
            .map { data -> data.catalog.menus.menuConnection.toMenusPage() }
            .unwrapOrThrow()

    companion object : KLogging()
}
