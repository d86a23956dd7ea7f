package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.CatalogPublication
import app.catalog.model.ContentComparator
import app.catalog.model.ContentFetchOptions
import app.catalog.model.ContentFilter
import app.catalog.model.Page
import app.catalog.model.PublicationComparator
import app.catalog.model.PublicationFetchOptions
import app.catalog.model.PublicationFilter
import app.catalog.model.QueryProvider
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import com.github.michaelbull.result.map
import com.github.michaelbull.result.runCatching
import com.raltalor.purple.android.catalog.PublicationsQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import mu.KLogging as Logger3
import com.github.michaelbull.result.getOrThrow

public class GraphQLCatalogRepository(
    private val apolloClient: ApolloClient,
    private val secondaryApolloClient: ApolloClient,
    private val queryFactory: QueryProvider,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val contentManager: Lazy<IssueContentManager>,
    private val coroutineScope: CoroutineScope
) {

    companion object : Logger3()

    /**
     * Loads a page of publications. If the response reports an invalid entitlement token, the token is
     * refreshed and the query is sent once more; otherwise the first response is used.
     */
    suspend fun getPublications(
        filter: PublicationFilter?,
        sort: List<PublicationComparator>?,
        first: Int?,
        after: String?,
        fetchOptions: PublicationFetchOptions?,
        includeContents: Boolean?,
        contentFilter: ContentFilter?,
        contentComparators: List<ContentComparator>?,
        contentFirst: Int?,
        contentAfter: String?,
        contentFetchOptions: ContentFetchOptions?
    ): Page<CatalogPublication> {
        val entitlementManager = entitlementManager.value

        /**
         * Each optional argument is converted only when present. A null filter or sort stays null
         * in the query.
         */
        val filterQuery = filter?.toLayoutModel()
        val categories = contentFetchOptions?.propertyFilter?.toCatalogCategoryTree()
        val filterContent = contentFilter?.toSectionItem()
        val sortQuery = sort?.map { it.toCatalogPreviewContent() }
        val sortContent = contentComparators?.map { it.toAccessInfo() }

        var query: PublicationsQuery = queryFactory.createPublicationsQuery(
            filter = filterQuery,
            sort = sortQuery,
            first = first,
            after = after,
            fetchOptions = fetchOptions?.includeAppSettings,
            includeContents = includeContents,
            contentFilter = filterContent,
            contentComparators = sortContent,
            contentPage = contentFirst,
            contentAfter = contentAfter,
            contentAppSettingFetchOptions = contentFetchOptions?.includeAppSettings,
            customDynamicPropertyFetchOptions = contentFetchOptions?.includeCustomDynamicProperties,
            customStaticPropertyFetchOptions = contentFetchOptions?.includeCustomStaticProperties,
            isFullAppSettingFetchEnabled = contentFetchOptions?.includeFullAppSettings,
            metaAppSettingFetchOptions = contentFetchOptions?.includeMetaAppSettings,
            metaDynamicPropertyFetchOptions = contentFetchOptions?.includeMetaDynamicProperties,
            categoryPropertyFilter = categories
        )
        /**
         * NetworkFirst asks the network first and falls back to the Apollo normalized cache.
         */
        val response = apolloClient.executeAwait(query, fetchPolicy = FetchPolicy.NetworkFirst)

        val result = when (response) {
            is Ok -> {
                val firstResponse = response.value
                // Only non-fatal errors are inspected, and the first response's data is still
                // returned when the token error is absent.
                val hasInvalidEntitlementTokenError = firstResponse.nonFatalErrors.any {
                    it.code == "INVALID_ENTITLEMENT_TOKEN"
                }
                if (!hasInvalidEntitlementTokenError) {
                    Ok(firstResponse.data)
                } else {
                    queryLogger.debug { "${query.name()} failed because of an invalid entitlement token" }
                    // The id is read before locking so that, once the lock is held, this call can
                    // tell whether another query already replaced the token after this response
                    // failed.
                    val startingEntitlementTokenId = entitlementManager.entitlementTokenId
                    val entitlementToken = entitlementManager.entitlementToken
                    // With no token to refresh, the entitlement data is cleared and the first data
                    // is returned without a retry.
                    if (entitlementToken.isNullOrBlank()) {
                        queryLogger.debug { "No entitlement token available to retry ${query.name()}" }
                        entitlementManager.clearEntitlementData()
                        Ok(firstResponse.data)
                    } else {
                        queryLogger.debug { "Refreshing entitlement token for ${query.name()}" }
                        // shared with other queries, so a token is refreshed only once at a time
                        val mutex = entitlementMutex
                        mutex.lock(null)
                        try {
                            val latestEntitlementTokenId = entitlementManager.entitlementTokenId
                            // Refresh only if the id is still the one seen at failure time. A
                            // different id means another caller already refreshed, and refreshing
                            // again would discard that new token.
                            if (startingEntitlementTokenId == latestEntitlementTokenId) {
                                // A failing refresh is swallowed here. The id comparison below
                                // then decides whether a retry happens.
                                runCatching { entitlementManager.refreshEntitlementToken() }.get()
                            }
                        } finally {
                            // Released in finally so that an exception inside the locked block
                            // cannot leave other queries waiting on the shared mutex.
                            mutex.unlock(null)
                        }
                        // An unchanged id means neither this call nor any other produced a new
                        // token. Retrying would resend the same token, so the first response's
                        // data is kept.
                        if (startingEntitlementTokenId == entitlementManager.entitlementTokenId) {
                            queryLogger.debug { "Entitlement token unchanged, keeping first response of ${query.name()}" }
                            Ok(firstResponse.data)
                        } else {
                            queryLogger.debug { "Retrying ${query.name()} with the refreshed entitlement token" }
                            // Rebuilt with exactly the same arguments as the first query. There is
                            // at most one retry, and its non-fatal errors are not checked again.
                            query = queryFactory.createPublicationsQuery(
                                filter = filterQuery,
                                sort = sortQuery,
                                first = first,
                                after = after,
                                fetchOptions = fetchOptions?.includeAppSettings,
                                includeContents = includeContents,
                                contentFilter = filterContent,
                                contentComparators = sortContent,
                                contentPage = contentFirst,
                                contentAfter = contentAfter,
                                contentAppSettingFetchOptions = contentFetchOptions?.includeAppSettings,
                                customDynamicPropertyFetchOptions = contentFetchOptions?.includeCustomDynamicProperties,
                                customStaticPropertyFetchOptions = contentFetchOptions?.includeCustomStaticProperties,
                                isFullAppSettingFetchEnabled = contentFetchOptions?.includeFullAppSettings,
                                metaAppSettingFetchOptions = contentFetchOptions?.includeMetaAppSettings,
                                metaDynamicPropertyFetchOptions = contentFetchOptions?.includeMetaDynamicProperties,
                                categoryPropertyFilter = categories
                            )
                            when (val retryResponse = apolloClient.executeAwait(query, fetchPolicy = FetchPolicy.NetworkFirst)) {
                                is Ok -> Ok(retryResponse.value.data)
                                is Err -> retryResponse
                            }
                        }
                    }
                }
            }
            is Err -> response
        }

        /**
         * getOrThrow throws an error from either attempt to the caller. Contents for each
         * publication are loaded through loadPublicationContents with the publication id, cursor
         * and count.
         */
        return result.map { data ->
            data.publications.fragments.publicationsConnection.toPublicationsPage { publicationId, cursor, count ->
                loadPublicationContents(publicationId, cursor, count)
            }
        }.getOrThrow()
    }

}
