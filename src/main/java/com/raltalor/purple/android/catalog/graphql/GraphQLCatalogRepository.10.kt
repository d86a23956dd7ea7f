package com.raltalor.purple.android.catalog.graphql

import client.GraphQLClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import content.CatalogSynchronizer
import app.catalog.db.IssueContentDao
import com.github.michaelbull.result.getOrThrow
import app.catalog.query.ConsumeOptions
import app.catalog.query.GooglePlayReceipt
import kotlinx.coroutines.CoroutineScope
import mu.KLogging as Logger
import app.catalog.model.AppSettingFetchOptions
import app.catalog.model.AppSettingFilter
import app.catalog.model.CatalogAppSetting
import app.catalog.model.EntitlementResult
import app.catalog.model.Page
import model.QueryProvider
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Ok as Success

/**
 * Runs catalog GraphQL mutations and queries and unwraps each result, so callers get the payload
 * or an exception.
 */
class GraphQLCatalogRepository(
    private val apolloClient: GraphQLClient,
    private val secondaryApolloClient: GraphQLClient,
    private val queryFactory: QueryProvider,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>
) {
    private val scope: CoroutineScope
    private val issueContentDaoLazy: Lazy<IssueContentDao>
    private val issueDeleterLazy: Lazy<IssueDeleter>
    private val contentSynchronizerLazy: Lazy<CatalogSynchronizer>

    companion object : Logger()

    suspend fun uploadGooglePlayReceipts(
        receipts: List<GooglePlayReceipt>,
        consumeOptions: ConsumeOptions
    ): GooglePlayReceiptMutation.GooglePlayReceipts {
        val mutation = queryFactory.createGooglePlayReceiptMutation(receipts, consumeOptions)
        // A Failure is passed on unchanged, so getOrThrow reports the original error rather than
        // one from the mapping.
        val result = when (val response = apolloClient.executeAwait(mutation)) {
            is Success -> Success(response.value.googlePlayReceipts)
            is Failure -> response
        }
        return result.getOrThrow()
    }

    suspend fun checkSubscriptionCodes(subscriptionCodes: Set<String>): CheckSubscriptionCodesMutation.SubscriptionCodes {
        // Because the codes arrive as a Set, the request never carries the same code twice.
        val mutation = queryFactory.createCheckSubscriptionCodesMutation(subscriptionCodes.toList())
        val result = when (val response = apolloClient.executeAwait(mutation)) {
            is Success -> Success(response.value.subscriptionCodes)
            is Failure -> response
        }
        return result.getOrThrow()
    }

    suspend fun verifyToken(accessToken: String): EntitlementResult {
        val mutation = queryFactory.createVerifyTokenMutation(accessToken)
        val result = when (val response = apolloClient.executeAwait(mutation)) {
            is Success -> Success(response.value.verifyEntitlementToken.result.toEntitlementResult())
            is Failure -> response
        }
        return result.getOrThrow()
    }

    fun clearCache() {
        // Only the publication table is cleared, and issue content is left in place.
        catalogDatabase.publicationDao().clear()
    }

    suspend fun deleteIssue(issueId: String) {
        issueDeleter().delete(issueId)
    }

    suspend fun deleteIssueContent(issueId: String) {
        contentSynchronizer().deleteIssueContent(issueId)
    }

    suspend fun getAppSettings(
        appSettingFilter: AppSettingFilter?,
        first: Int?,
        after: String?,
        fetchOptions: AppSettingFetchOptions?
    ): Page<CatalogAppSetting> {
        // Runs the query again after an invalid entitlement token has been refreshed.
        val response = apolloClient.retryWithEntitlement(entitlementManager.value, FetchPolicy.NetworkFirst) {
            // Null filter and fetch options stay null, so they are left out of the query rather
            // than sent as defaults.
            queryFactory.createAppSettingsQuery(
                filter = appSettingFilter?.toNavigationItem(),
                first = first,
                after = after,
                fetchOptions = fetchOptions?.toInput()
            )
        }
        val result = when (response) {
            is Success -> Success(response.value.appSettings.fragments.appSettingsFields.toPage())
            is Failure -> response
        }
        return result.getOrThrow()
    }

}
