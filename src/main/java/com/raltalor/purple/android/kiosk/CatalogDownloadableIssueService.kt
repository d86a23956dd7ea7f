/*
 * Looks up downloadable issues for the content download layer by handing each query to the GraphQL
 * catalog repository, always after switching to the io dispatcher. The Item variants fetch a page
 * filtered by one value and resolve its first node, while the plain variants call a dedicated
 * repository finder. Batch lookup by ids keeps only fetched issues that have contents, preferring
 * a requested preview over its issue.
 */
package com.raltalor.purple.android.kiosk

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import dispatchers.DispatcherProvider
import kiosk.DownloadableIssue
import kotlinx.coroutines.withContext
import app.content.download.ContentItemLookup

class CatalogDownloadableIssueService(
    private val graphQLCatalogRepository: GraphQLCatalogRepository,
    private val dispatcherProvider: DispatcherProvider,
) : ContentItemLookup {

    @Suppress("MaxLineLength")
    override suspend fun findItemByExternalId(externalId: String): DownloadableIssue? =
        withContext(dispatcherProvider.io) {
            // Only the first node of the page is resolved; an empty page yields null without
            // calling resolveIssue.
            graphQLCatalogRepository
                .fetchIssuesPage(
                    externalIssueIds = listOf(externalId),
                )
                .nodes
                .firstOrNull()
                ?.let { graphQLCatalogRepository.resolveIssue(it) }
        }

    override suspend fun findByExternalId(externalId: String): DownloadableIssue? =
        withContext(dispatcherProvider.io) {
            // Unlike findItemByExternalId, this goes through findIssueByExternalId instead of
            // fetching and resolving a page.
            graphQLCatalogRepository.findIssueByExternalId(externalId)
        }

    override suspend fun findByIssueId(issueId: String): DownloadableIssue? =
        withContext(dispatcherProvider.io) {
            // The catalog lookup runs only when findIssueById returns null, so an id missing from
            // both gives null.
            graphQLCatalogRepository.findIssueById(issueId) ?: graphQLCatalogRepository.findCatalogIssueById(issueId)
        }

    override suspend fun findByIssueIds(issueIds: List<String>): List<DownloadableIssue> =
        withContext(dispatcherProvider.io) {
            graphQLCatalogRepository
                .fetchIssues(
                    externalIds = issueIds,
                    isPurchased = false,
                )
                .mapNotNull { issue ->
                    val previewIssue = issue.previewIssue
                    // A requested preview issue with contents wins over the purchased issue itself
                    when {
                        // The preview's own id must also be in issueIds: requesting ["a", "p"]
                        // where issue a has preview p with contents resolves p instead of a.
                        previewIssue != null && previewIssue.id in issueIds && previewIssue.issueContents.isNotEmpty() -> {
                            graphQLCatalogRepository.resolvePreviewIssue(previewIssue)
                        }

                        issue.isPurchased && issue.issueContents.isNotEmpty() -> {
                            graphQLCatalogRepository.resolveIssue(issue)
                        }

                        else -> {
                            // Issues matching neither branch are dropped by mapNotNull, so the
                            // result can be shorter than issueIds.
                            null
                        }
                    }
                }
        }

    @Suppress("MaxLineLength")
    override suspend fun findItemByAlias(alias: String): DownloadableIssue? =
        withContext(dispatcherProvider.io) {
            // Same page-then-resolve path as findItemByExternalId, filtered by alias instead of
            // external id.
            graphQLCatalogRepository
                .fetchIssuesPage(
                    aliases = listOf(alias),
                )
                .nodes
                .firstOrNull()
                ?.let { graphQLCatalogRepository.resolveIssue(it) }
        }

    override suspend fun findByAlias(alias: String): DownloadableIssue? =
        withContext(dispatcherProvider.io) {
            graphQLCatalogRepository.findIssueByAlias(alias)
        }
}
