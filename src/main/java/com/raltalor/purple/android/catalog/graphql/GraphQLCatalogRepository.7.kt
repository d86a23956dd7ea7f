package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.EntitlementResult
import app.catalog.model.GraphQLQueryFactory
import app.catalog.model.PathSegmentLookupResult
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import mu.KLogging as Logger3
import j1.ApolloClient
import kotlinx.coroutines.CoroutineScope
import n2.ApiResult
import n7.toResult
import app.catalog.db.DatabaseCatalogPreviewIssue

// Catalog repository that runs login, logout, token refresh and path lookup against the
// GraphQL client; path lookups are retried when the entitlement token is rejected.
class GraphQLCatalogRepository(
    private val apolloClient: ApolloClient,
    private val secondaryApolloClient: ApolloClient,
    private val queryFactory: GraphQLQueryFactory,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val scope: CoroutineScope,
) {

    private val contentLoader by lazy {
        IssueContentLoader(
            apolloClient,
        )
    }

    private val contentLazy by lazy { IssueContentLazy() }

    private val cacheLazy by lazy { CatalogCacheLazy() }

    suspend fun fetchCatalogs(): List<DatabaseCatalogPreviewIssue> {
        return catalogSynchronizer().getAll()
    }

    suspend fun login(username: String, password: String): EntitlementResult {
        val query = queryFactory.loginMutation(
            username = username,
            password = password,
        )
        val response = apolloClient.executeAwait(query)
        // Only the success value is mapped to an entitlement; a failure is returned as it came, so
        // its error reaches toResult unchanged.
        val response2 = when (response) {
            is ApiResult.Success -> ApiResult.Success(
                response.value.login.entitlement.toEntitlement(),
            )

            is ApiResult.Failure -> response
        }
        return response2.toResult()
    }

    suspend fun loginWithExternalToken(externalToken: String): EntitlementResult {
        val query = queryFactory.loginWithExternalTokenMutation(
            externalToken = externalToken,
        )
        val response = apolloClient.executeAwait(query)
        // Same mapping as login: success becomes an entitlement and a failure passes through
        // unchanged.
        val response2 = when (response) {
            is ApiResult.Success -> ApiResult.Success(
                response.value.loginWithExternalToken.entitlement.toEntitlement(),
            )

            is ApiResult.Failure -> response
        }
        return response2.toResult()
    }

    suspend fun logout(
        accessToken: String,
        refreshToken: String,
    ): Boolean {
        val query = queryFactory.logoutMutation(
            accessToken = accessToken,
            refreshToken = refreshToken,
        )
        val response = apolloClient.executeAwait(query)
        // The mutation's own logout flag is the success value, so a call that completes can still
        // report false.
        val response2 = when (response) {
            is ApiResult.Success -> ApiResult.Success(
                response.value.logout,
            )

            is ApiResult.Failure -> response
        }
        return response2.toResult()
    }

    /**
     * NetworkFirst asks the server first and falls back to the normalized cache only when the
     * network request fails.
     */
    suspend fun lookupPathSegments(
        pathSegments: List<String>,
    ): List<PathSegmentLookupResult> {
        // Rebuilds and resends the query once if the server rejects the entitlement token
        // and the entitlement could be renewed meanwhile.
        val response = apolloClient.retryWithEntitlement(
            entitlementManager.value,
            FetchPolicy.NetworkFirst,
        ) {
            // Built inside the block rather than once before the call, so a retry sends a newly
            // built query.
            queryFactory.lookupPathSegmentsQuery(pathSegments)
        }
        val response2 = when (response) {
            is ApiResult.Success -> {
                val data = response.value.lookupPathSegments.results
                // map keeps the server's result order; an empty result list yields an empty list,
                // not a failure.
                ApiResult.Success(
                    data.map {
                        it.toCatalogLookup()
                    },
                )
            }

            is ApiResult.Failure -> response
        }
        return response2.toResult()
    }

    suspend fun refreshAccessToken(refreshToken: String): EntitlementResult {
        val query = queryFactory.refreshAccessTokenMutation(
            refreshToken = refreshToken,
        )
        // Sent with plain executeAwait rather than retryWithEntitlement, so a rejected token is
        // not retried here.
        val response = apolloClient.executeAwait(query)
        val response2 = when (response) {
            is ApiResult.Success -> ApiResult.Success(
                response.value.refreshAccessToken.entitlement.toEntitlement(),
            )

            is ApiResult.Failure -> response
        }
        return response2.toResult()
    }

    companion object : Logger3()
}
