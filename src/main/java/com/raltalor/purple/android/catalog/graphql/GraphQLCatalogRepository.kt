/*
 * Serves the app's catalog by pairing GraphQL queries with a local database of publications,
 * issues, preview issues and issue contents. Many read methods build a query with queryFactory and
 * send it through apolloClient, either via retryWithEntitlement or via an inline copy of that
 * logic. The inline copy looks for an INVALID_ENTITLEMENT_TOKEN error, repairs or clears the
 * entitlement under a mutex, and reruns a freshly built query once. Results are mapped to catalog
 * pages, and failures are thrown with getOrThrow or unwrap. Issue sync runs the other way:
 * getLocalIssueDetails pages through fetchIssuesPage, and syncIssues, resolveIssue and saveIssues
 * write the results with storeIssue or storePreviewIssue inside a database transaction, pruning
 * contents the server no longer lists. secondaryApolloClient carries the network-only issue
 * queries and the app status, and both managers are Lazy and resolved on first use.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogIssueContent
import app.catalog.db.DatabaseCatalogPreviewIssue
import app.catalog.db.DatabaseCatalogPublication
import app.catalog.db.IssueContentEntity
import app.catalog.db.IssueEntity
import app.catalog.db.PreviewIssueEntity
import app.catalog.db.PublicationEntity
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogService
import app.catalog.model.StringFilter
import com.apollographql.apollo3.ApolloClient
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import catalog.CatalogIssueKeys
import mu.KLogging as Logger
import kotlinx.coroutines.CoroutineScope
import app.catalog.model.CatalogProducts
import app.catalog.model.ContentFetchOptions
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.github.michaelbull.result.map
import com.github.michaelbull.result.getOrThrow
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import kotlinx.coroutines.sync.withLock
import app.catalog.model.CatalogProduct
import app.catalog.model.ContentFilter
import app.catalog.model.Page
import app.catalog.model.PublicationProductFetchOptions
import app.catalog.model.PublicationProductFilter
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Ok as Success
import com.github.michaelbull.result.get as consume
import com.github.michaelbull.result.unwrap
import app.catalog.model.CatalogPublication
import app.catalog.model.ContentComparator
import app.catalog.model.PublicationComparator
import app.catalog.model.PublicationFetchOptions
import app.catalog.model.PublicationFilter
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import com.github.michaelbull.result.runCatching
import com.raltalor.purple.android.catalog.PublicationsQuery
import app.catalog.model.CatalogRedirect
import app.catalog.model.RedirectFetchOptions
import app.catalog.model.RedirectFilter
import com.github.michaelbull.result.getOrThrow as valueOrThrow
import app.catalog.model.CatalogTaxonomy
import app.catalog.model.TaxonomyComparator
import app.catalog.model.TaxonomyFetchOptions
import app.catalog.model.TaxonomyFilter
import app.catalog.model.EntitlementResult
import app.catalog.model.PathSegmentLookupResult
import com.github.michaelbull.result.getOrThrow as toResult
import mu.KLogging as Logging
import app.catalog.model.ContentSearchResultComparator
import app.catalog.model.IssuePageComparator
import app.catalog.model.SearchResult
import app.catalog.model.AppCatalogMetadata
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.raltalor.purple.android.config.ConfigStatus as AppStatus
import kotlinx.coroutines.async
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import app.catalog.query.ConsumeOptions
import app.catalog.query.GooglePlayReceipt
import app.catalog.model.AppSettingFetchOptions
import app.catalog.model.AppSettingFilter
import app.catalog.model.CatalogAppSetting
import app.catalog.model.CatalogCollection
import app.catalog.model.CollectionComparator as CatalogCollectionComparator
import app.catalog.model.CollectionFetchOptions as CatalogCollectionFetchOptions
import app.catalog.model.CollectionFilter as CatalogCollectionFilter
import app.catalog.model.ContentFetchOptions as CatalogContentFetchOptions
import com.raltalor.purple.android.catalog.IssueSyncQuery
import app.catalog.model.Identifiable
import app.catalog.model.ContentTypeFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.catalog.model.CatalogMenu
import app.catalog.model.MenuFetchOptions
import app.catalog.model.MenuFilter
import mu.KLogging
import com.github.michaelbull.result.getOrThrow as unwrapOrThrow
import app.catalog.model.AppSubscription
import app.catalog.model.SubscriptionComparator
import app.catalog.model.SubscriptionFetchOptions
import app.catalog.model.SubscriptionFilter

/**
 * Keeps no mutable state of its own besides lazily fetched DAO handles. appCoroutineScope is used
 * only by syncIssues, so that work is not a child of the caller's coroutine.
 */
class GraphQLCatalogRepository
constructor(
    private val apolloClient: ApolloClient,
    private val secondaryApolloClient: ApolloClient,
    private val queryFactory: CatalogService,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val appCoroutineScope: CoroutineScope
) {

    // Each DAO handle is fetched from catalogDatabase on first use and then reused;
    // publicationDao() is instead fetched again on every call.
    private val issueDao by lazy {
        catalogDatabase.issueDao()
    }

    private val issueContentDao by lazy {
        catalogDatabase.issueContentDao()
    }

    private val previewIssueDao by lazy {
        catalogDatabase.previewIssueDao()
    }

    // Writes one issue with its publication and contents. Parent rows come first, before the rows
    // that refer to them by publicationId and issueId. Stored contents of this issue whose ids are
    // not in issue.issueContents are deleted, then every listed content is inserted. For example,
    // stored contents a, b, c and incoming b, d delete a and c and insert b and d. Only plain DAO
    // calls are made here, so callers wrap this in runInTransaction to commit the whole write
    // together.
    private fun storeIssue(databaseCatalog: GraphQLCatalogRepository, issue: DatabaseCatalogIssue) {
        databaseCatalog.insertPublication(issue.publication)
        databaseCatalog.insertIssueEntity(issue)

        // Only ids are compared: a stored content whose id is still listed survives the prune and
        // is written again by the loop below.
        databaseCatalog.issueContentDao.findByIssueId(issue.id).filter {
            issue.issueContents.none { content ->
                content.id == it.id
            }
        }.let { outdatedIssueContentEntities ->
            databaseCatalog.issueContentDao.delete(
                outdatedIssueContentEntities
            )
        }

        issue.issueContents.forEach {
            databaseCatalog.insertIssueContent(it)
        }
    }

    // Stores each issue in list order through storeIssue on the given repository; an empty list
    // writes nothing and a repeated issue is written twice.
    private fun storeIssues(issues: List<DatabaseCatalogIssue>, databaseCatalog: GraphQLCatalogRepository) {
        for (issue in issues) {
            storeIssue(databaseCatalog, issue)
        }
    }

    // Copies each issue field into an IssueEntity; isDeleteOnLogout,
    // isForceContentPageShareEnabled and isContentShareIconDisabled go to columns named without
    // the is prefix. A field added to DatabaseCatalogIssue is not stored unless it is copied here
    // too.
    private fun insertIssueEntity(issue: DatabaseCatalogIssue) {
        IssueEntity(
            id = issue.id,
            version = issue.version,
            name = issue.name,
            alias = issue.alias,
            externalId = issue.externalId,
            type = issue.type,
            contentLength = issue.contentLength,
            publicationDate = issue.publicationDate,
            productId = issue.productId,
            isPurchasable = issue.isPurchasable,
            isPurchased = issue.isPurchased,
            purchasedBy = issue.purchasedBy,
            isComingSoon = issue.isComingSoon,
            deleteOnLogout = issue.isDeleteOnLogout,
            forceContentPageShareEnabled = issue.isForceContentPageShareEnabled,
            contentShareIconDisabled = issue.isContentShareIconDisabled,
            properties = issue.properties,
            publicationId = issue.publicationId
        ).apply {
            issueDao.insert(this)
        }
    }

    // Copies url, length, type and both owner ids, issueId and previewIssueId, unchanged into the
    // entity before inserting it.
    private fun insertIssueContent(content: DatabaseCatalogIssueContent) {
        IssueContentEntity(
            id = content.id,
            url = content.url,
            contentLength = content.contentLength,
            type = content.type,
            issueId = content.issueId,
            previewIssueId = content.previewIssueId
        ).apply {
            issueContentDao.insert(this)
        }
    }

    // Writes only the preview's own row; its publication, issue and contents are written by
    // storePreviewIssue around this call.
    private fun insertPreviewIssueEntity(
        previewIssue: DatabaseCatalogPreviewIssue
    ) {
        PreviewIssueEntity(
            id = previewIssue.id,
            version = previewIssue.version,
            contentLength = previewIssue.contentLength,
            publicationId = previewIssue.publicationId,
            issueId = previewIssue.issueId,
        ).apply {
            previewIssueDao.insert(this)
        }
    }

    // Maps the publication to a PublicationEntity, turning isTocPageLabelsEnabled into
    // tocPageLabelsEnabled, and inserts it through a publicationDao fetched on this call.
    private fun insertPublication(publication: DatabaseCatalogPublication) {
        PublicationEntity(
            id = publication.id,
            name = publication.name,
            type = publication.type,
            tocPageLabelsEnabled = publication.isTocPageLabelsEnabled,
            tocStyle = publication.tocStyle,
            properties = publication.properties,
        ).apply {
            catalogDatabase.publicationDao().insert(this)
        }
    }

    // Writes a preview issue with the full issue it belongs to, in the order publication, issue
    // row, preview row, contents. Stale contents are looked up by previewIssueId, so contents
    // stored for the issue itself are untouched here. For example, stored preview contents x and y
    // with incoming y delete only x. As an extension on the repository, it can be called on a
    // given repository instance by storePreviewIssues.
    private fun GraphQLCatalogRepository.storePreviewIssue(previewIssue: DatabaseCatalogPreviewIssue) {
        insertPublication(previewIssue.issue.publication)
        insertIssueEntity(previewIssue.issue)
        insertPreviewIssueEntity(previewIssue)

        issueContentDao.findByPreviewIssueId(previewIssue.id).filter {
            previewIssue.issueContents.none { content ->
                content.id == it.id
            }
        }.let { outdatedIssueContentEntities ->
            issueContentDao.delete(
                outdatedIssueContentEntities
            )
        }

        previewIssue.issueContents.forEach {
            insertIssueContent(it)
        }
    }

    // Stores each preview issue in list order on the given repository; callers run this inside one
    // transaction.
    private fun storePreviewIssues(
        previewIssues: List<DatabaseCatalogPreviewIssue>,
        databaseCatalog: GraphQLCatalogRepository
    ) {
        for (previewIssue in previewIssues) {
            databaseCatalog.storePreviewIssue(previewIssue)
        }
    }

    // Only the values filter is set; operation and value stay null. For example, listOf("a", "b")
    // matches any field equal to "a" or "b".
    private fun List<String>.toStringFilter(): StringFilter =
        StringFilter(operation = null, value = null, values = this)

    // Resolves the local content state of one issue version and converts it to a CatalogIssueState
    // for the issue id; getProducts passes this method as ::getIssueState so that each converted
    // content gets its state.
    internal suspend fun getIssueState(
        publicationId: String,
        issueId: String,
        version: Int
    ): CatalogIssueState {
        // The content manager is resolved from its Lazy here, and states are keyed by
        // CatalogIssueKeys.cacheKey of the publication and issue ids, together with the version.
        val state = issueContentManager.value.getContentState(
            CatalogIssueKeys.cacheKey(
                publicationId,
                issueId
            ),
            version,
        )
        return state.toIssueState(issueId)
    }

    // The KLogging companion supplies the logger that getTaxonomies and onSyncFinished write to.
    companion object : Logger()
        // Fetches one product by id as contents, subscriptions and publication products. A single
        // totalCount option switches on the subscription, product and content counts together, and
        // a null fetchOptions sends every include flag as null. Contents and publication products
        // whose conversion returns null are dropped, while every subscription edge is converted. A
        // failed request is thrown by getOrThrow.
        @Suppress("ComplexMethod", "LongMethod")
        suspend fun getProducts(
            productId: String,
            fetchOptions: ContentFetchOptions?,
        ): CatalogProducts =
            apolloClient
                .retryWithEntitlement(entitlementManager.value, FetchPolicy.NetworkFirst) {
                    // Built again when the query is retried with a changed entitlement
                    queryFactory.fetchProduct(
                        productId = productId,
                        includeSubscriptionCount = fetchOptions?.totalCount,
                        includeProductCount = fetchOptions?.totalCount,
                        includeBundledContent = fetchOptions?.includeBundledContent,
                        includeResources = fetchOptions?.includeResources,
                        includeBlocks = fetchOptions?.includeBlocks,
                        includeHtml = fetchOptions?.includeHtml,
                        includeSeoMetadata = fetchOptions?.seoMetadata,
                        includeContentCount = fetchOptions?.totalCount,
                        propertyFilter = fetchOptions?.properties?.toCatalogCategoryTree(),
                    )
                }.map { data ->
                    val catalog = data.catalog
                    CatalogProducts(
                        contents =
                            catalog.contents.contentsConnectionFields.edges.mapNotNull {
                                it.content.contentFields.toCatalogContent(::getIssueState)
                            },
                        subscriptions =
                            catalog.subscriptions.appSubscriptionsConnectionFields.edges.map {
                                it.subscription.toSubscription()
                            },
                        publicationProducts =
                            catalog.publicationProducts.publicationProductsConnectionFields.edges.mapNotNull {
                                it.publicationProduct.toPublicationProduct()
                            },
                    )
                }.getOrThrow()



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
        // Resolved once, so the token reads, autoLogin and logout below all act on the same
        // manager.
        val entitlement = entitlementManager.value
        // Both filters are converted once for the first query; the retry converts them again from
        // the original arguments.
        val selectedNavigationItem = filter?.toNavigationItem()
        val navigationItem = selectedNavigationItem
        val unlockableContentsFilterNavigationItem = unlockableContentsFilter?.toSectionItem()
        val query = queryFactory.publicationProductsQuery(
            filter = navigationItem,
            maxUnlockableContents = maxUnlockableContents,
            unlockableContentsFilter = unlockableContentsFilterNavigationItem,
            first = first,
            after = after,
            includeProductCount = fetchOptions?.totalCount,
            includeContentCount = fetchOptions?.totalCount
        )

        // Success and Failure are import aliases of Ok and Err. A transport failure passes
        // through, a response without the INVALID_ENTITLEMENT_TOKEN code keeps its data, and only
        // otherwise does the entitlement repair and possible second run start.
        val dataResult: Outcome<PublicationProductsQuery.Data> =
            when (val responseResult = apolloClient.executeAwait(query, FetchPolicy.NetworkFirst)) {
                is Success -> {
                    val response = responseResult.value
                    if (response.errors.any { it.code == "INVALID_ENTITLEMENT_TOKEN" }) {
                        queryLogger.info { "Entitlement token invalid for ${query.name()}, retrying with entitlement" }

                        // The refresh token is read before any logout, so the comparison
                        // afterwards shows whether the entitlement changed during the repair, by
                        // this call or by a concurrent one.
                        val lastRefreshToken = entitlement.refreshToken
                        val currentAccessToken = entitlement.accessToken
                        // With no access token there is nothing to log out: autoLogin is started
                        // and the first response's data is returned without a retry.
                        if (currentAccessToken.isNullOrBlank()) {
                            queryLogger.info { "No access token available for ${query.name()}, logging in" }
                            entitlement.autoLogin()
                            Success(response.data)
                        } else {
                            queryLogger.info { "Logging out after invalid entitlement token for ${query.name()}" }
                            entitlementRetryMutex.withLock {
                                // logout but ensure that ths is only done if no auth exchange is started by one of multiple concurrent executions of `retryWithEntitlement`
                                if (entitlement.refreshToken == lastRefreshToken) {
                                    // A throwing logout is caught into a Failure, and consume(),
                                    // an alias of get, discards it, so the method goes on to the
                                    // token comparison instead of throwing.
                                    val logoutResult: Outcome<Unit> = try {
                                        entitlement.logout()
                                        Success(Unit)
                                    } catch (e: Throwable) {
                                        Failure(e)
                                    }
                                    logoutResult.consume()
                                }
                            }
                            // Compared after the lock is released. A change, for example refresh
                            // token r1 replaced by r2, leads to one rebuilt query, while an
                            // unchanged token keeps the first response's data.
                            if (lastRefreshToken != entitlement.refreshToken) {
                                queryLogger.info { "Entitlement token changed, re-executing ${query.name()}" }
                                // Built anew from the original arguments. The retry's own errors
                                // list is not inspected; its data is used as it comes.
                                val retryQuery = queryFactory.publicationProductsQuery(
                                    filter = filter?.toNavigationItem(),
                                    maxUnlockableContents = maxUnlockableContents,
                                    unlockableContentsFilter = unlockableContentsFilter?.toSectionItem(),
                                    first = first,
                                    after = after,
                                    includeProductCount = fetchOptions?.totalCount,
                                    includeContentCount = fetchOptions?.totalCount
                                )
                                when (val retryResult = apolloClient.executeAwait(
                                    retryQuery,
                                    FetchPolicy.NetworkFirst
                                )) {
                                    is Success -> Success(retryResult.value.data)
                                    is Failure -> retryResult as Outcome<PublicationProductsQuery.Data>
                                }
                            } else {
                                queryLogger.info { "Entitlement token unchanged, not retrying ${query.name()}" }
                                Success(response.data)
                            }
                        }
                    } else {
                        Success(response.data)
                    }
                }
                is Failure -> responseResult as Outcome<PublicationProductsQuery.Data>
            }

        // Turns the product connection into a page. A failure from either attempt reaches unwrap,
        // which throws it.
        val pageResult: Outcome<Page<CatalogProduct>> = when (dataResult) {
            is Success -> {
                val nodes = dataResult.value.catalog.publicationProductsConnection.publicationProductsConnectionFields
                Success(nodes.toPublicationProductsPage())
            }
            is Failure -> dataResult as Outcome<Page<CatalogProduct>>
        }
        return pageResult.unwrap()
    }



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
        // The local shadows the Lazy property, so the rest of the method works with the resolved
        // manager.
        val entitlementManager = entitlementManager.value

        // Inputs are converted once and reused by both the first and the retry query, so both
        // requests send identical arguments.
        val filterQuery = filter?.toLayoutModel()
        val categories = contentFetchOptions?.properties?.toCatalogCategoryTree()
        val filterContent = contentFilter?.toSectionItem()
        val sortQuery = sort?.map { it.toCatalogPreviewContent() }
        val sortContent = contentComparators?.map { it.toAccessInfo() }

        // Declared var because the retry reassigns it, so the later log lines report the retry
        // query's name.
        var query: PublicationsQuery = queryFactory.createPublicationsQuery(
            filter = filterQuery,
            sort = sortQuery,
            first = first,
            after = after,
            includePublicationCount = fetchOptions?.totalCount,
            includeContents = includeContents,
            contentFilter = filterContent,
            contentSort = sortContent,
            contentFirst = contentFirst,
            contentAfter = contentAfter,
            includeBundledContent = contentFetchOptions?.includeBundledContent,
            includeResources = contentFetchOptions?.includeResources,
            includeBlocks = contentFetchOptions?.includeBlocks,
            includeHtml = contentFetchOptions?.includeHtml,
            includeSeoMetadata = contentFetchOptions?.seoMetadata,
            includeContentCount = contentFetchOptions?.totalCount,
            propertyFilter = categories
        )
        // NetworkFirst asks the network and falls back to the Apollo cache only when the network
        // request fails.
        val response = apolloClient.executeAwait(query, fetchPolicy = FetchPolicy.NetworkFirst)

        val result = when (response) {
            is Ok -> {
                val firstResponse = response.value
                val hasInvalidEntitlementTokenError = firstResponse.errors.any {
                    it.code == "INVALID_ENTITLEMENT_TOKEN"
                }
                if (!hasInvalidEntitlementTokenError) {
                    Ok(firstResponse.data)
                } else {
                    queryLogger.debug { "${query.name()} failed because of an invalid entitlement token" }
                    // This variant detects an entitlement change by comparing access tokens rather
                    // than refresh tokens; the value is captured before locking.
                    val startingEntitlementTokenId = entitlementManager.accessToken
                    val entitlementToken = entitlementManager.refreshToken
                    // Without a refresh token no refresh can be made, so the session is cleared
                    // and the first response's data is returned.
                    if (entitlementToken.isNullOrBlank()) {
                        queryLogger.debug { "No entitlement token available to retry ${query.name()}" }
                        entitlementManager.clearSession()
                        Ok(firstResponse.data)
                    } else {
                        queryLogger.debug { "Refreshing entitlement token for ${query.name()}" }
                        // shared with other queries, so a token is refreshed only once at a time
                        val mutex = entitlementMutex
                        // lock and unlock wrap a try/finally, so the mutex is released even when
                        // the body throws; null is passed as the owner.
                        mutex.lock(null)
                        try {
                            val latestEntitlementTokenId = entitlementManager.accessToken
                            // Refreshes only if no other caller replaced the access token while
                            // this one waited for the lock. For example, a token t1 already
                            // swapped to t2 by a concurrent query skips the refresh and goes
                            // straight to the retry.
                            if (startingEntitlementTokenId == latestEntitlementTokenId) {
                                // runCatching with get turns a failed refresh into null and drops
                                // it; the access-token comparison below then decides what happens
                                // next.
                                runCatching { entitlementManager.refreshAccessToken() }.get()
                            }
                        } finally {
                            mutex.unlock(null)
                        }
                        // An unchanged access token means no new token arrived, so the first
                        // response is kept rather than sent again.
                        if (startingEntitlementTokenId == entitlementManager.accessToken) {
                            queryLogger.debug { "Entitlement token unchanged, keeping first response of ${query.name()}" }
                            Ok(firstResponse.data)
                        } else {
                            queryLogger.debug { "Retrying ${query.name()} with the refreshed entitlement token" }
                            query = queryFactory.createPublicationsQuery(
                                filter = filterQuery,
                                sort = sortQuery,
                                first = first,
                                after = after,
                                includePublicationCount = fetchOptions?.totalCount,
                                includeContents = includeContents,
                                contentFilter = filterContent,
                                contentSort = sortContent,
                                contentFirst = contentFirst,
                                contentAfter = contentAfter,
                                includeBundledContent = contentFetchOptions?.includeBundledContent,
                                includeResources = contentFetchOptions?.includeResources,
                                includeBlocks = contentFetchOptions?.includeBlocks,
                                includeHtml = contentFetchOptions?.includeHtml,
                                includeSeoMetadata = contentFetchOptions?.seoMetadata,
                                includeContentCount = contentFetchOptions?.totalCount,
                                propertyFilter = categories
                            )
                            // The retry is sent once; its errors list is ignored and its data
                            // used.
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
         * getOrThrow throws an error from either attempt to the caller. Each publication is
         * converted by publicationFromNode, with the contents page its connection holds.
         */
        return result.map { data ->
            data.catalog.publicationsConnection.publicationFields.toPublicationsPage { publication ->
                publicationFromNode(this, publication)
            }
        }.getOrThrow()
    }



    // Fetches a page of redirects. retryWithEntitlement gets no fetch policy here, and
    // valueOrThrow, an import alias of getOrThrow, throws a failure.
    suspend fun getRedirects(
        redirectFilter: RedirectFilter?,
        first: Int?,
        after: String?,
        fetchOptions: RedirectFetchOptions?,
    ): Page<CatalogRedirect> =
        apolloClient.retryWithEntitlement(entitlementManager.value) {
            // Built again for a retry, so that a possibly new access token is used.
            queryFactory.fetchRedirects(
                redirectFilter?.toRedirectFilterInput(),
                first,
                after,
                fetchOptions?.totalCount,
            )
        }.map { data ->
            data.catalog
                .redirectsConnection
                .redirectConnectionFields
                .toRedirectsPage()
        }.valueOrThrow()


    // Delegates to the same Lazy as entitlementManager, so reading entitlements resolves, or
    // reuses, that one manager instance.
    private val entitlements by entitlementManager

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
        // The builder captures every argument, so the retry below sends a newly built query with
        // the same arguments. Its sort uses toPageLinks, and its content sort uses toAccessInfo.
        val queryBuilder = {
            queryFactory.fetchTaxonomies(
                filter = filter?.toTaxonomyFilterInput(),
                sort = sort?.map { it.toPageLinks() },
                first = first,
                after = after,
                includeTaxonomyCount = fetchOptions?.totalCount,
                includeTaxonomySeoMetadata = fetchOptions?.seoMetadata,
                includeContents = includeContents,
                contentFilter = contentFilter?.toSectionItem(),
                contentSort = contentComparators?.map { it.toAccessInfo() },
                contentFirst = contentFirst,
                contentAfter = contentAfter,
                includeBundledContent = contentFetchOptions?.includeBundledContent,
                includeResources = contentFetchOptions?.includeResources,
                includeBlocks = contentFetchOptions?.includeBlocks,
                includeHtml = contentFetchOptions?.includeHtml,
                includeSeoMetadata = contentFetchOptions?.seoMetadata,
                includeContentCount = contentFetchOptions?.totalCount,
                propertyFilter = contentFetchOptions?.properties?.toCatalogCategoryTree()
            )
        }

        val query = queryBuilder()
        // getOrThrow throws a transport failure at once; only a delivered response reaches the
        // token check.
        val response = apolloClient.executeAwait(query, FetchPolicy.NetworkFirst).getOrThrow()
        val validApiResponse = if (response.errors.any { it.code == "INVALID_ENTITLEMENT_TOKEN" }) {
            logger.debug { query.retryWithEntitlementLog1() }
            // Refresh-token snapshot taken before the repair, used afterwards to tell whether the
            // entitlement changed.
            val before = entitlements.refreshToken
            // A missing access token starts autoLogin, and the first response is returned
            // unchanged.
            if (entitlements.accessToken.isNullOrBlank()) {
                logger.debug { query.retryWithEntitlementLog6() }
                entitlements.autoLogin()
                response
            } else {
                logger.debug { query.retryWithEntitlementLog2() }
                // Under the mutex, logout runs only if the refresh token still equals the
                // snapshot; runCatching drops a logout failure so the method carries on.
                mutex.withLock {
                    val same = before == entitlements.refreshToken
                    if (same) {
                        runCatching { entitlements.logout() }
                    }
                }
                val after = entitlements.refreshToken
                // Equal tokens, for example both still r1, keep the first response. A different
                // token sends queryBuilder()'s new query once, getOrThrow throws if that request
                // fails, and the retry's errors list is not checked.
                if (before == after) {
                    logger.debug { query.retryWithEntitlementLog4() }
                    response
                } else {
                    logger.debug { query.retryWithEntitlementLog5() }
                    apolloClient.executeAwait(queryBuilder(), FetchPolicy.NetworkFirst).getOrThrow()
                }
            }
        } else {
            response
        }
        // Each taxonomy is converted by TaxonomyLambda, its contents by TaxonomyContentsLambda.
        return validApiResponse.data.catalog.taxonomiesConnection.taxonomyFields.toTaxonomyPage(TaxonomyLambda(this))
    }

    // Reads only the local database; returns null when no stored issue has this alias.
    suspend fun findIssueByAlias(alias: String): DatabaseCatalogIssue? {
        return issueDao.findByAlias(alias)
    }

    // Local lookup by external id; null when none is stored.
    suspend fun findIssueByExternalId(externalId: String): DatabaseCatalogIssue? {
        return issueDao.findByExternalId(externalId)
    }

    // Suspending local lookup by id; findIssue is the blocking counterpart.
    suspend fun findIssueById(issueId: String): DatabaseCatalogIssue? {
        return issueDao.findById(issueId)
    }

    // Blocks the calling thread until the DAO read returns.
    fun findIssue(issueId: String): DatabaseCatalogIssue? {
        return issueDao.findByIdBlocking(issueId)
    }

    // Every issue stored in the local database, with no server call.
    suspend fun getIssues(): List<DatabaseCatalogIssue> {
        return issueDao.getAll()
    }

    // Stored preview issue by id, or null when it is absent.
    suspend fun getPreviewIssue(previewIssueId: String): DatabaseCatalogPreviewIssue? {
        return previewIssueDao.findById(previewIssueId)
    }

    // Blocking counterpart of getPreviewIssue.
    fun findPreviewIssue(previewIssueId: String): DatabaseCatalogPreviewIssue? {
        return previewIssueDao.findByIdBlocking(previewIssueId)
    }

    // Every stored preview issue, read locally.
    suspend fun getCatalogPreviews(): List<DatabaseCatalogPreviewIssue> {
        return previewIssueDao.getAll()
    }

    // Sends the credentials as a login request and maps the returned entitlement fields. toResult,
    // an import alias of getOrThrow, throws a failure instead of returning it.
    suspend fun loginWithUsernameAndPassword(username: String, password: String): EntitlementResult {
        val query = queryFactory.login(
            username = username,
            password = password,
        )
        val response = apolloClient.executeAwait(query)
        val response2 = when (response) {
            is Ok -> Ok(
                response.value.login.entitlementFields.toEntitlement(),
            )

            is Err -> response
        }
        return response2.toResult()
    }

    // Exchanges an external token for an entitlement in the same way as the password login; a
    // failure is thrown.
    suspend fun loginWithExternalToken(externalToken: String): EntitlementResult {
        val query = queryFactory.exchangeExternalToken(
            externalToken = externalToken,
        )
        val response = apolloClient.executeAwait(query)
        val response2 = when (response) {
            is Ok -> Ok(
                response.value.loginWithExternalToken.entitlementFields.toEntitlement(),
            )

            is Err -> response
        }
        return response2.toResult()
    }

    // Sends the token pair to the server's logout and returns its boolean answer; a transport
    // failure is thrown rather than turned into false.
    suspend fun logout(
        accessToken: String,
        refreshToken: String,
    ): Boolean {
        val query = queryFactory.logout(
            accessToken = accessToken,
            refreshToken = refreshToken,
        )
        val response = apolloClient.executeAwait(query)
        val response2 = when (response) {
            is Ok -> Ok(
                response.value.logout,
            )

            is Err -> response
        }
        return response2.toResult()
    }

    // Resolves path segments to lookup results, one converted result per returned entry in the
    // server's order; a failure is thrown by toResult.
    suspend fun lookupPathSegments(
        pathSegments: List<String>,
    ): List<PathSegmentLookupResult> {
        // Rebuilds and resends the query once if the server rejects the entitlement token
        // and the entitlement could be renewed meanwhile.
        val response = apolloClient.retryWithEntitlement(
            entitlementManager.value,
            FetchPolicy.NetworkFirst,
        ) {
            queryFactory.resolvePathSegments(pathSegments)
        }
        val response2 = when (response) {
            is Ok -> {
                val data = response.value.catalog.lookupPathSegments
                Ok(
                    data.map {
                        it.toCatalogLookup()
                    },
                )
            }

            is Err -> response
        }
        return response2.toResult()
    }

    // Trades a refresh token for a new entitlement with a single request and no entitlement retry
    // of its own.
    suspend fun refreshAccessToken(refreshToken: String): EntitlementResult {
        val query = queryFactory.refreshSession(
            refreshToken = refreshToken,
        )
        val response = apolloClient.executeAwait(query)
        val response2 = when (response) {
            is Ok -> Ok(
                response.value.refreshAccessToken.entitlementFields.toEntitlement(),
            )

            is Err -> response
        }
        return response2.toResult()
    }


    // Writes the issue in one transaction, then reads it back so the caller gets the stored form;
    // the !! throws if that read finds no row.
    suspend fun resolveIssue(issue: DatabaseCatalogIssue): DatabaseCatalogIssue {
        catalogDatabase.runInTransaction {
            storeIssue(this, issue)
        }
        return issueDao.findById(issue.id)!!
    }

    // Stores all issues in one transaction, so a failing write commits none of them, then returns
    // what findAllByIds reads for their ids.
    suspend fun saveIssues(issues: List<DatabaseCatalogIssue>): List<DatabaseCatalogIssue> {
        catalogDatabase.runInTransaction {
            storeIssues(issues, this)
        }
        return issueDao.findAllByIds(issues.map { it.id })
    }

    // Transactional write of the preview with its issue and publication, read back by preview id;
    // the !! throws if the row is absent.
    suspend fun resolvePreviewIssue(previewIssue: DatabaseCatalogPreviewIssue): DatabaseCatalogPreviewIssue {
        catalogDatabase.runInTransaction {
            storePreviewIssue(previewIssue)
        }
        return previewIssueDao.findById(previewIssue.id)!!
    }

    // Stores every preview in one transaction and returns what findAllByIds reads for their ids.
    suspend fun savePreviewIssues(previewIssues: List<DatabaseCatalogPreviewIssue>): List<DatabaseCatalogPreviewIssue> {
        catalogDatabase.runInTransaction {
            storePreviewIssues(previewIssues, this)
        }
        return previewIssueDao.findAllByIds(previewIssues.map { it.id })
    }

    // Full-text content search. No entitlement retry is done here, and response errors are not
    // inspected; only the data is used.
    suspend fun searchIssues(
        phrase: String,
        fields: List<SearchField>?,
        findAll: Boolean?,
        fuzzy: Boolean?,
        sortResults: List<ContentSearchResultComparator>?,
        sortPages: List<IssuePageComparator>?,
        contentFilter: ContentFilter?,
        first: Int?,
        after: String?,
        fetchOptions: ContentFetchOptions?
    ): Page<SearchResult> {
        // Every option is converted to its query type first; a null list or a null fetchOptions
        // gives null for that argument.
        val mappedFields = fields?.map { it.toSearchField() }
        val mappedSortResults = sortResults?.map { it.toPairedContent() }
        val mappedSortPages = sortPages?.map { it.toPageReferences() }
        val mappedContentFilter = contentFilter?.toSectionItem()

        val mappedFirst = first
        val mappedAfter = after
        val mappedTotalCount = fetchOptions?.totalCount
        // includeBundledContent travels in the pages slot, and totalCount feeds both the result
        // count and the categories count.
        val mappedPages = fetchOptions?.includeBundledContent
        val mappedResources = fetchOptions?.includeResources
        val mappedBlocks = fetchOptions?.includeBlocks
        val mappedHtml = fetchOptions?.includeHtml
        val mappedSeoMetadata = fetchOptions?.seoMetadata
        val mappedCategoriesTotalCount = fetchOptions?.totalCount
        val mappedCategoriesPropertyFilters = fetchOptions?.properties?.toCatalogCategoryTree()

        // The arguments are positional, so any change to the factory's parameter order must be
        // mirrored here.
        val query = queryFactory.search(
            phrase,
            mappedFields,
            findAll,
            fuzzy,
            mappedSortPages,
            mappedSortResults,
            mappedContentFilter,
            mappedFirst,
            mappedAfter,
            mappedTotalCount,
            mappedPages,
            mappedResources,
            mappedBlocks,
            mappedHtml,
            mappedSeoMetadata,
            mappedCategoriesTotalCount,
            mappedCategoriesPropertyFilters,
        )

        // Unwrap the response data, keeping failures as they are
        val result = when (val response = apolloClient.executeAwait(query, FetchPolicy.NetworkFirst)) {
            is Success -> Success(response.value.data)
            is Failure -> response
        }

        // Failures become exceptions through getOrThrow, so callers get either a page or a throw.
        // Each search result of a successful page is converted by ContentSearchLambda.
        return when (result) {
            is Success -> Success(
                result.value.catalog.contentSearchConnection.searchResultConnectionFields.toSearchResultsPage(ContentSearchLambda(this))
            )
            is Failure -> result
        }.getOrThrow()
    }



    suspend fun fetchMetadata(): AppCatalogMetadata {
        // Re-runs the query once the entitlement token was refreshed
        val configRes = apolloClient.retryWithEntitlement(
            entitlementManager = entitlementManager.value,
            fetchPolicy = FetchPolicy.NetworkFirst
        ) {
            queryFactory.fetchConfiguration()
        }
        // Each active purchase is matched to the CatalogPurchaseOption whose enum name equals its
        // rawValue. Unmatched values are dropped and repeats collapse in the set; for example
        // rawValues A, A and Z, with only A defined, give the set {A}.
        return when (configRes) {
            is Ok -> Ok(AppCatalogMetadata(configRes.value.catalog.activePurchases.mapNotNull { p -> CatalogPurchaseOption.values().firstOrNull { p.rawValue == it.name } }.toSet()))
            is Err -> configRes
        }.getOrThrow()
    }

    // Returns a Deferred started in appCoroutineScope, so the sync is not cancelled with the
    // caller's coroutine. Issues are fetched network-only through getLocalIssueDetails, and each
    // one is written in its own transaction.
    suspend fun syncIssues(issueIds: List<String>) = appCoroutineScope.async {
        getLocalIssueDetails(issueIds = issueIds, aliases = null, externalIssueIds = null, cache = false).forEach {
            // A preview is saved only when its own id was requested and it has contents. Otherwise
            // the issue is saved if purchased (a free issue counts as purchased) with contents, and
            // anything else is skipped.
            if (it.previewIssue != null && issueIds.contains(it.previewIssue!!.id) && it.previewIssue!!.issueContents.isNotEmpty()) {
                // fetchIssuesPage passes issue ids through removePreviewPrefix, while this check
                // compares the preview id with the ids as they were passed in.
                resolvePreviewIssue(it.previewIssue!!)
            } else if (it.isPurchased && it.issueContents.isNotEmpty()) {
                resolveIssue(it)
            }
        }
    }

    // Reads the app status through secondaryApolloClient with NetworkFirst and converts it with
    // toConfig; a failure is thrown.
    suspend fun fetchAppStatus(): AppStatus {
        val response = executeAwait(
            query = queryFactory.fetchCurrentUser(),
            apolloClient = secondaryApolloClient,
            fetchPolicy = FetchPolicy.NetworkFirst
        )
        return when (response) {
            is Ok -> Ok(response.value.data.appStatus.toConfig())
            is Err -> response
        }.getOrThrow()
    }

    // Runs the purchase-assignment request on the primary client for the given mode; a null result
    // field is returned as is, and a failure is thrown.
    suspend fun assignLocalPurchases(assignmentMode: AssignmentMode): AssignLocalPurchasesMutation.AssignLocalPurchases? {
        val response = executeAwait(
            mutation = queryFactory.fetchAssignments(
                assignmentMode = assignmentMode
            ),
            apolloClient = apolloClient
        )
        return when (response) {
            is Ok -> Ok(response.value.assignLocalPurchases)
            is Err -> response
        }.getOrThrow()
    }

    // Submits all receipts, with the optional consume options, in one request and returns the
    // server's receipts result; a failure is thrown.
    suspend fun uploadReceipts(
        receipts: List<GooglePlayReceipt>,
        consumeOptions: ConsumeOptions?
    ): GooglePlayReceiptMutation.GooglePlayReceipts {
        val mutation = queryFactory.submitGooglePlayReceipts(receipts, consumeOptions)
        val result = when (val response = apolloClient.executeAwait(mutation)) {
            is Success -> Success(response.value.googlePlayReceipts)
            is Failure -> response
        }
        return result.getOrThrow()
    }

    // The set becomes a list, so each code is sent once.
    suspend fun checkSubscriptionCodes(subscriptionCodes: Set<String>): CheckSubscriptionCodesMutation.SubscriptionCodes {
        val mutation = queryFactory.fetchProductsByCodes(subscriptionCodes.toList())
        val result = when (val response = apolloClient.executeAwait(mutation)) {
            is Success -> Success(response.value.subscriptionCodes)
            is Failure -> response
        }
        return result.getOrThrow()
    }

    // Verifies an access token and returns the entitlement taken from the verify field; a failure
    // is thrown.
    suspend fun verifyLogin(accessToken: String): EntitlementResult {
        val mutation = queryFactory.fetchUserProfile(accessToken)
        val result = when (val response = apolloClient.executeAwait(mutation)) {
            is Success -> Success(response.value.verify.entitlementFields.toEntitlement())
            is Failure -> response
        }
        return result.getOrThrow()
    }

    // Removes all publication rows through publicationDao; no issue or preview DAO is called here.
    fun clearCache() {
        catalogDatabase.publicationDao().deleteAll()
    }

    // Deletes the stored issue row by id, locally only.
    suspend fun deleteIssue(issueId: String) {
        issueDao.deleteById(issueId)
    }

    // Deletes the stored preview issue row by id, locally only.
    suspend fun deletePreviewIssue(issueId: String) {
        previewIssueDao.deleteById(issueId)
    }

    suspend fun getAppSettings(
        appSettingFilter: AppSettingFilter?,
        first: Int?,
        after: String?,
        fetchOptions: AppSettingFetchOptions?
    ): Page<CatalogAppSetting> {
        // Runs the query again after an invalid entitlement token has been refreshed.
        val response = apolloClient.retryWithEntitlement(entitlementManager.value, FetchPolicy.NetworkFirst) {
            queryFactory.fetchAppSettings(
                filter = appSettingFilter?.toNavigationItem(),
                first = first,
                after = after,
                includeSettingCount = fetchOptions?.totalCount
            )
        }
        // The settings connection becomes a page; a failure passes through to getOrThrow and is
        // thrown.
        val result = when (response) {
            is Success -> Success(response.value.catalog.appSettingsConnection.appSettingsFields.toPage())
            is Failure -> response
        }
        return result.getOrThrow()
    }



    // Every parameter defaults to null, so callers name only the ones they need; a null argument
    // is sent as null.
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
        val fetchPolicy = FetchPolicy.NetworkFirst
        // The query is built again and re-run after the entitlement token was refreshed
        return apolloClient.retryWithEntitlement(entitlementManager.value, fetchPolicy) {
            queryFactory.createCollectionsQuery(
                filter = filter?.toCollectionFilterInput(),
                sort = sort?.map { it.toCollectionComparatorInput() },
                first = first,
                after = after,
                includeCollectionCount = fetchOptions?.totalCount,
                includeElements = includeElements,
                elementsFirst = elementsFirst,
                elementsAfter = elementsAfter,
                includeBundledContent = contentFetchOptions?.includeBundledContent,
                includeResources = contentFetchOptions?.includeResources,
                includeBlocks = contentFetchOptions?.includeBlocks,
                includeHtml = contentFetchOptions?.includeHtml,
                includeSeoMetadata = contentFetchOptions?.seoMetadata,
                includeContentCount = contentFetchOptions?.totalCount,
                propertyFilter = contentFetchOptions?.properties?.toCatalogCategoryTree(),
            )
        }.map {
            // Each collection edge is converted by collectionFromEdge, with issue states from the
            // repository.
            it.catalog.collectionsConnection.collectionsConnectionFields.toPage { edge ->
                collectionFromEdge(this, edge)
            }
        }.getOrThrow()
    }

    suspend fun getContents(
        filter: ContentFilter?,
        sort: List<ContentComparator>?,
        first: Int?,
        after: String?,
        fetchOptions: ContentFetchOptions?,
    ): Page<Identifiable> {
        // Resolved once and handed to retryWithEntitlement for the token repair.
        val entitlementManager = entitlementManager.value

        // the query is built again when it has to be retried with a refreshed entitlement
        val contentsResult = apolloClient.retryWithEntitlement(entitlementManager, FetchPolicy.NetworkFirst) {
            // These conversions run inside the builder, so a retry recomputes them from the same
            // arguments.
            val filtered = filter?.let { contentFilter -> toSectionItem(contentFilter) }
            val sorted = sort?.map { sortBy -> sortBy.toAccessInfo() }
            val includedBlocks = fetchOptions?.includeBlocks
            val includedHtml = fetchOptions?.includeHtml
            val includedBundledContent = fetchOptions?.includeBundledContent
            val includedResources = fetchOptions?.includeResources
            // Despite their names, includedProperties holds totalCount and
            // includedSocialSharingClick holds seoMetadata; they go to includeContentCount and
            // includeSeoMetadata.
            val includedProperties = fetchOptions?.totalCount
            val includedSocialSharingClick = fetchOptions?.seoMetadata
            val properties = fetchOptions
                ?.properties
                ?.let { props ->
                    props.toCatalogCategoryTree()
                }

            queryFactory.fetchContents(
                filter = filtered,
                sort = sorted,
                first = first,
                after = after,
                includeBlocks = includedBlocks,
                includeHtml = includedHtml,
                includeBundledContent = includedBundledContent,
                includeResources = includedResources,
                includeContentCount = includedProperties,
                includeSeoMetadata = includedSocialSharingClick,
                propertyFilter = properties,
            )
        }

        // A Failure is passed on unchanged, so getOrThrow below throws it; only a Success is
        // turned into a page, with each content converted by contentFromNode.
        val pageResult = when (contentsResult) {
            is Success -> Success(
                contentsResult.value
                    .catalog
                    .contentsConnection
                    .contentsConnectionFields
                    .toContentsPage(
                        block = { node -> contentFromNode(this, node) },
                    ),
            )
            is Failure -> contentsResult
        }

        return pageResult.getOrThrow()
    }

    // Fetches one page of sync details for the given content ids, starting at the after cursor,
    // and returns the raw connection.
    suspend fun getIssueSyncDetails(
        contentIds: Set<String>?,
        after: String?,
    ): IssueSyncQuery.ContentsConnection {
        // Ids pass through removePreviewPrefix; a null set becomes an empty id list, which is sent
        // as an empty values filter.
        val previewContentIds = contentIds.orEmpty().map { id -> id.removePreviewPrefix() }
        // The id filter is wrapped in an or with a single element before toSectionItem converts
        // it.
        val filter = toSectionItem(
            ContentFilter(
                or = listOf(
                    ContentFilter(
                        id = previewContentIds.toStringFilter(),
                    ),
                ),
            ),
        )

        val issueSyncQuery = queryFactory.fetchIssueSync(filter, after)

        // NetworkOnly never answers from the Apollo cache, and the secondary client carries the
        // request.
        val queryResult = secondaryApolloClient.executeAwait(issueSyncQuery, FetchPolicy.NetworkOnly)
        // Data, then the connection, are unwrapped in two steps; a failure skips both and is
        // thrown by getOrThrow.
        val dataResult = when (queryResult) {
            is Success -> Success(queryResult.value.data)
            is Failure -> queryResult
        }
        val connectionResult = when (dataResult) {
            is Success -> Success(dataResult.value.catalog.contentsConnection)
            is Failure -> dataResult
        }

        return connectionResult.getOrThrow()
    }


    // Fetches one page of issues matched by ids, aliases or external ids.
    suspend fun fetchIssuesPage(
        issueIds: List<String>? = null,
        aliases: List<String>? = null,
        externalIssueIds: List<String>? = null,
        after: String? = null,
        useCache: Boolean = false
    ): Page<DatabaseCatalogIssue> {
        // Each non-null list becomes one ContentFilter that matches any of its values, and a null
        // list adds no filter. For example, issueIds [i1] and aliases [a1] give or(id in [i1],
        // alias in [a1]), matching issues with either.
        val idsFilter = issueIds
            ?.map { it.removePreviewPrefix() }
            ?.toStringFilter()
            ?.let { identifier -> ContentFilter(id = identifier) }

        val aliasesFilter = aliases
            ?.toStringFilter()
            ?.let { identifier -> ContentFilter(alias = identifier) }

        val externalIdsFilter = externalIssueIds
            ?.toStringFilter()
            ?.let { identifier -> ContentFilter(externalId = identifier) }

        // With all three lists null, the or list is empty, and the server decides what that
        // matches.
        val issuesFilter = ContentFilter(or = listOfNotNull(idsFilter, aliasesFilter, externalIdsFilter))
        // The and restricts matches to contents of type ISSUE.
        val contentTypeFilter = ContentFilter(contentType = ContentTypeFilter(value = ContentType.ISSUE))
        val sectionsFilterItem = toSectionItem(ContentFilter(and = listOf(contentTypeFilter, issuesFilter)))

        val query = queryFactory.fetchLocalIssueDetails(sectionsFilterItem, after)
        // useCache picks both the policy and the client: true sends NetworkFirst through
        // apolloClient, false sends NetworkOnly through secondaryApolloClient.
        val fetchPolicy = if (useCache) FetchPolicy.NetworkFirst else FetchPolicy.NetworkOnly

        val client = if (useCache) apolloClient else secondaryApolloClient
        return client.executeAwait(query, fetchPolicy)
            .map { it.data }
            .map { result ->
                val queryResult = result.catalog.contentsConnection.localIssueDetailsConnectionFields
                val pageInfo = queryResult.pageInfo.pageInfoFields
                // The page's paging fields come from pageInfo, while localIssueDetailsPage builds
                // the issue nodes from the connection.
                pageInfo.toCatalogPage(null) { localIssueDetailsPage(queryResult) }
            }
            .getOrThrow()
    }

    // Loads all pages of matching issues, following the page cursors.
    suspend fun getLocalIssueDetails(
        issueIds: List<String>?,
        aliases: List<String>?,
        externalIssueIds: List<String>?,
        cache: Boolean
    ): List<DatabaseCatalogIssue> {
        // Runs on Dispatchers.IO; every fetchIssuesPage call uses the same filters, and only the
        // after cursor changes.
        return withContext(Dispatchers.IO) {
            val issues = ArrayList<DatabaseCatalogIssue>()
            var after: String? = null
            // The do-while sends the first request with a null cursor and continues while
            // hasNextPage is true. For example, pages of 20, 20 and 5 issues with hasNextPage
            // true, true, false give a list of 45.
            do {
                val page = fetchIssuesPage(
                    issueIds = issueIds,
                    aliases = aliases,
                    externalIssueIds = externalIssueIds,
                    after = after,
                    useCache = cache
                )
                issues.addAll(page.nodes)
                after = page.cursor
            } while (page.hasNextPage)
            issues
        }
    }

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
                // first and the after cursor are passed as they are. A null filter or null
                // fetchOptions sends a null filter or totalCount. A failed result is thrown by
                // unwrapOrThrow instead of being returned.
                queryFactory.createMenusQuery(
                    filter = menuFilter?.toPageNode(),
                    first = first,
                    after = after,
                    includeMenuCount = fetchOptions?.totalCount,
                    includeItems = includeItems,
                )
            }
            .map { data -> data.catalog.menusConnection.menuFields.toMenusPage() }
            .unwrapOrThrow()

    // Delegates to getIssues; both names return the same local list.
    suspend fun getCatalogIssues(): List<DatabaseCatalogIssue> = getIssues()

    // Delegates to getCatalogPreviews.
    suspend fun getPreviewIssues(): List<DatabaseCatalogPreviewIssue> = getCatalogPreviews()

    // Delegates to deletePreviewIssue.
    suspend fun deletePreview(previewIssueId: String) = deletePreviewIssue(previewIssueId)

    // Delegates to fetchMetadata, including its entitlement retry and its throw on failure.
    suspend fun getMetadata(): AppCatalogMetadata = fetchMetadata()

    /**
     * Writes the changed issue row with its contents, in one transaction, like [resolveIssue].
     */
    suspend fun updateIssue(issue: DatabaseCatalogIssue) {
        // Unlike resolveIssue, this returns nothing and does not read the row back.
        catalogDatabase.runInTransaction {
            storeIssue(this, issue)
        }
    }

    /**
     * Looks the issue up on the server when it is not stored locally.
     */
    suspend fun findCatalogIssueById(issueId: String): DatabaseCatalogIssue? =
        fetchIssuesPage(issueIds = listOf(issueId)).nodes.firstOrNull()

    /**
     * All issues with the given ids from the server, each with its preview issue if it has one.
     */
    suspend fun fetchIssues(externalIds: List<String>, isPurchased: Boolean): List<DatabaseCatalogIssue> =
        getLocalIssueDetails(issueIds = externalIds, aliases = null, externalIssueIds = null, cache = isPurchased)

    /**
     * Called by the synchronizer once a full sync has written its changes; the repository keeps
     * no sync state of its own, so it only notes it.
     */
    fun onSyncFinished() {
        // Only a debug log line is written; no state changes.
        logger.debug { "Catalog synchronization finished" }
    }

    // Fetches a page of subscriptions with the entitlement retry; toSubscriptionPage converts the
    // connection, and getOrThrow throws a failure.
    suspend fun getSubscriptions(
        filter: SubscriptionFilter?,
        sort: List<SubscriptionComparator>?,
        first: Int?,
        after: String?,
        fetchOptions: SubscriptionFetchOptions?,
    ): Page<AppSubscription> =
        apolloClient
            .retryWithEntitlement(entitlementManager.value) {
                // Rebuilt on a retry from the same arguments; a null filter, sort or fetchOptions
                // is sent as null.
                queryFactory.fetchSubscriptions(
                    filter = filter?.toSubscriptionFilterInput(),
                    sort = sort?.map { it.toSubscriptionSortInput() },
                    first = first,
                    after = after,
                    includeSubscriptionCount = fetchOptions?.totalCount,
                )
            }
            .map { data -> toSubscriptionPage(data.catalog.subscriptionsConnection.appSubscriptionsConnectionFields) }
            .getOrThrow()
}
