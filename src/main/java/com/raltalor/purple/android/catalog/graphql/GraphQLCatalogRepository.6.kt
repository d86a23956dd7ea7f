package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogPreviewIssue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import app.catalog.model.CatalogTaxonomy
import model.ContentComparator
import app.catalog.model.ContentFetchOptions
import model.ContentFilter
import app.catalog.model.Page
import model.QueryLoader
import model.TaxonomyComparator
import app.catalog.model.TaxonomyFetchOptions
import model.TaxonomyFilter
import com.github.michaelbull.result.getOrThrow

class GraphQLCatalogRepository(
    private val apolloClient: j1.b_2,
    private val secondaryApolloClient: j1.b_2,
    private val queryLoader: QueryLoader,
    private val catalogDatabase: CatalogDatabase,
    entitlementsLazy: Lazy<EntitlementManager>,
    private val issueContentManagerLazy: Lazy<IssueContentManager?>,
    private val coroutineScope: CoroutineScope
) {
    companion object : mu.KLogging()

    /**
     * EntitlementManager is only resolved on first use, which happens only after an
     * INVALID_ENTITLEMENT_TOKEN error.
     */
    private val entitlements by entitlementsLazy

    // When the server reports an invalid entitlement token, the entitlement is updated and
    // the query is sent once more if the refresh token changed meanwhile.
    suspend fun getTaxonomies(
        filter: TaxonomyFilter?,
        sort: List<TaxonomyComparator>?,
        first: Int?,
        after: String?,
        fetchOptions: TaxonomyFetchOptions?,
        includeContents: Boolean?,
        contentFilter: ContentFilter?,
        contentComparators: List<ContentComparator>?,
        contentFirst: Int?,
        contentAfter: String?,
        contentFetchOptions: ContentFetchOptions?
    ): Page<CatalogTaxonomy> {
        // The query is built from a lambda so the retry sends a fresh query built from the same
        // arguments.
        val queryBuilder = {
            queryLoader.taxonomiesQuery(
                filter = filter?.toCatalogNavigation(),
                pageLinks = sort?.map { it.toPageLinks() },
                first = first,
                after = after,
                includeHtmlContent = fetchOptions?.totalCount,
                includeSEOMetaData = fetchOptions?.seoMetadata,
                includeContents = includeContents,
                contentsFilter = contentFilter?.toSectionItem(),
                contentsSortSpecification = contentComparators?.map { it.toAccessInfo() },
                contentLimit = contentFirst,
                contentAfter = contentAfter,
                contentIncludeAccessInfo = contentFetchOptions?.includeBundledContent,
                contentIncludeResources = contentFetchOptions?.includeResources,
                contentIncludeBlocks = contentFetchOptions?.includeBlocks,
                contentIncludeHtmlContent = contentFetchOptions?.includeHtml,
                contentIncludeSeoMetaData = contentFetchOptions?.seoMetadata,
                contentIncludeTotalCount = contentFetchOptions?.totalCount,
                contentIncludeRelated = contentFetchOptions?.properties?.toCatalogCategoryTree()
            )
        }

        val query = queryBuilder()
        val response = apolloClient.executeAwait(query, FetchPolicy.NetworkFirst).getOrThrow()
        val validApiResponse = if (response.errors.any { it.code == "INVALID_ENTITLEMENT_TOKEN" }) {
            logger.b { query.retryWithEntitlementLog1() }
            val before = entitlements.getRefreshToken()
            // With no access token there is nothing to renew, so autoLogin is started and the
            // failing response is still returned without a retry.
            if (entitlements.getAccessToken().isNullOrBlank()) {
                logger.b { query.retryWithEntitlementLog6() }
                entitlements.autoLogin()
                response
            } else {
                logger.b { query.retryWithEntitlementLog2() }
                // The refresh token is compared again under the lock, so logout runs only if no
                // other caller has changed it since `before` was read. This stops concurrent
                // failures from logging out one after another. A failing logout is swallowed by
                // runCatching.
                mutex.withLock {
                    val same = before == entitlements.getRefreshToken()
                    if (same) {
                        runCatching { entitlements.logout() }
                    }
                }
                val after = entitlements.getRefreshToken()
                // An unchanged refresh token means nothing was renewed, so the error response is
                // returned without retrying. At most one retry is ever sent.
                if (before == after) {
                    logger.b { query.retryWithEntitlementLog4() }
                    response
                } else {
                    logger.b { query.retryWithEntitlementLog5() }
                    apolloClient.executeAwait(queryBuilder(), FetchPolicy.NetworkFirst).getOrThrow()
                }
            }
        } else {
            response
        }
        // getTaxonomies is passed along so the returned page can load further pages with the same
        // call.
        return validApiResponse.data.catalog.catalog.taxonomies.toTaxonomyPage(::getTaxonomies)
    }

    suspend fun getIssueByAlias(alias: String): DatabaseCatalogIssue {
        return issueDao.findByAlias(alias)
    }

    suspend fun getIssueByExternalId(externalId: String): DatabaseCatalogIssue {
        return issueDao.findByExternalId(externalId)
    }

    suspend fun getIssueById(issueId: String): DatabaseCatalogIssue {
        return issueDao.findById(issueId)
    }

    /**
     * This is the non-suspending lookup, so it blocks the calling thread.
     */
    fun getCachedIssue(issueId: String): DatabaseCatalogIssue {
        return issueDao.findByIdBlocking(issueId)
    }

    suspend fun getIssues(): List<DatabaseCatalogIssue> {
        return issueDao.getAll()
    }

    suspend fun getPreviewIssue(previewIssueId: String): DatabaseCatalogPreviewIssue {
        return previewIssueDao.findById(previewIssueId)
    }

    fun getCachedPreviewIssue(previewIssueId: String): DatabaseCatalogPreviewIssue {
        return previewIssueDao.findByIdBlocking(previewIssueId)
    }
}
