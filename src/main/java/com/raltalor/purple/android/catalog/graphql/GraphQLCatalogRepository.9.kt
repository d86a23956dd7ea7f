package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.AppCatalogMetadata
import model.CatalogService
import com.github.michaelbull.result.getOrThrow
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.raltalor.purple.android.config.AppStatus
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class GraphQLCatalogRepository(
    private val apolloClient: j1.b_2,
    private val secondaryApolloClient: j1.b_2,
    private val queryFactory: CatalogService,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val scope: CoroutineScope
) {

    companion object : mu.KLogging()

    private val cache by lazy {
        catalogDatabase.cacheQueries
    }

    private val content by lazy {
        catalogDatabase.contentQueries
    }

    private val contentLoader by lazy {
        ConfiguredContentLoader(
            issueContentManager,
            CATALOG_CONTENT_REQUEST_TYPE
        )
    }

    suspend fun appCatalogMetadata(): AppCatalogMetadata {
        // Re-runs the query once the entitlement token was refreshed
        val configRes = apolloClient.retryWithEntitlement(
            entitlementManager = entitlementManager.value,
            fetchPolicy = FetchPolicy.NetworkFirst
        ) {
            queryFactory.fetchConfiguration()
        }
        // Active purchase names with no matching CatalogPurchaseOption are dropped, and repeats
        // collapse into the set: ["A", "A", "X"] with only A defined gives {A}. The other branch
        // passes through unchanged, so getOrThrow decides what reaches the caller.
        return when (configRes) {
            is n2.c_2 -> n2.c_2(AppCatalogMetadata(configRes.a().appMetadata.activePurchases.mapNotNull { p -> CatalogPurchaseOption.values().firstOrNull { p.rawValue == it.name } }.toSet()))
            is n2.a_2 -> configRes
        }.getOrThrow()
    }

    /**
     * Returns the Deferred without awaiting it, so callers must await to see completion or
     * failures.
     */
    suspend fun syncIssues(issueIds: List<String>) = scope.async {
        // Bypasses the cache so the sync always works on freshly fetched issues.
        getIssues(issueIds = issueIds, useCache = false).forEach {
            // A preview is saved only when its own id was requested and it has contents. Otherwise
            // the issue is saved if purchasable with contents, and anything else is skipped.
            if (it.preview != null && issueIds.contains(it.preview.id) && it.preview.issueContents.isNotEmpty()) {
                savePreviewIssue(it.preview)
            } else if (it.isPurchasable() && it.issueContents.isNotEmpty()) {
                saveIssue(it)
            }
        }
    }

    suspend fun appStatus(): AppStatus {
        // Goes through the secondary client, unlike the other calls here.
        val response = executeAwait(
            query = queryFactory.fetchCurrentUser(),
            apolloClient = secondaryApolloClient,
            fetchPolicy = FetchPolicy.NetworkFirst
        )
        return when (response) {
            is n2.c_2 -> n2.c_2(response.a().data.appStatus.toConfig())
            is n2.a_2 -> response
        }.getOrThrow()
    }

    suspend fun assignLocalPurchases(assignmentMode: AssignmentMode): AssignLocalPurchasesMutation.AssignLocalPurchases? {
        val response = executeAwait(
            mutation = queryFactory.fetchAssignments(
                assignmentMode = assignmentMode
            ),
            apolloClient = apolloClient
        )
        return when (response) {
            is n2.c_2 -> n2.c_2(response.a().assignLocalPurchases)
            is n2.a_2 -> response
        }.getOrThrow()
    }
}
