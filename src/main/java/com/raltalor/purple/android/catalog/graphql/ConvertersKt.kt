package com.raltalor.purple.android.catalog.graphql

import com.raltalor.purple.android.content.IssueDownloadFailedCause
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.IssueInstallState
import downloads.IssueStatus
import inputs.CatalogFilterInput
import inputs.ContentQueryInput
import models.CatalogFilter
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogMenu
import app.catalog.model.CatalogMenuItem
import models.CatalogPage
import app.catalog.model.CatalogPost
import app.catalog.model.CatalogTaxonomy
import app.catalog.model.CatalogThumbnail
import models.ContentQuery
import app.catalog.model.IssueSearchResult
import app.catalog.model.PageHit
import models.UnlockableContent
import models.coalesce
import models.parseDate
import app.catalog.graphql2.ContentFields
import app.catalog.graphql2.ContentMetadataFields
import app.catalog.graphql2.ContentPurchaseDataFields
import operations.IssueSearchQuery
import app.catalog.graphql2.MenuItemsFields
import operations.MenusFields
import operations.PageInfoFields
import app.catalog.graphql2.PublicationProducts
import app.catalog.graphql2.TaxonomyFields
import operations.ThumbnailFields

suspend fun TaxonomyFields.toTaxonomyPage(transform: suspend (TaxonomyFields.Taxonomy) -> CatalogTaxonomy): CatalogPage<CatalogTaxonomy> {
    // The total count comes from the taxonomy result, not the page info, and each edge is mapped
    // through the caller's transform in order.
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) { edges.map { transform(it.taxonomy) } }
}

fun IssueStatus.toIssueState(issueId: String): CatalogIssueState {
        // Only queued and downloading count as loading; a failed or finished download is not
        // loading even while the install state is still intermediate.
        val isLoading = downloadState in listOf(IssueDownloadState.QUEUED, IssueDownloadState.DOWNLOADING)
        val issueInstallState = when (installState) {
            IssueInstallState.NOT_INSTALLED -> CatalogIssueInstallState.NOT_INSTALLED
            // Failed and in-progress install states all collapse to INCOMPLETE, so the catalog
            // cannot tell a failed install from one still running; the failure shows only through
            // the error field.
            IssueInstallState.PARTIALLY_INSTALLED, IssueInstallState.DOWNLOADING, IssueInstallState.FAILED, IssueInstallState.INSTALLING, IssueInstallState.UNPACKING -> CatalogIssueInstallState.INCOMPLETE
            IssueInstallState.COMPLETELY_INSTALLED -> CatalogIssueInstallState.COMPLETE
            // A verifying issue is reported as not installed, not as incomplete, even though its
            // files are already on disk.
            IssueInstallState.VERIFYING -> CatalogIssueInstallState.NOT_INSTALLED
        }
        // A completed install always reports 100 regardless of the stored download progress, so a
        // stale or partial progress value never shows for a finished issue.
        val progress = if (installState == IssueInstallState.COMPLETELY_INSTALLED) {
            100
        } else {
            downloadProgress
        }
        // An install failure takes precedence over a download failure; both read the same failure
        // cause, so the branch order only decides which state must be FAILED.
        val stateError = if (installState == IssueInstallState.FAILED) {
            failureCause.toStateError()
        } else if (downloadState == IssueDownloadState.FAILED) {
            failureCause.toStateError()
        } else {
            null
        }

        return CatalogIssueState(
            issueId = issueId,
            installState = issueInstallState,
            isUpdateAvailable = updateAvailable,
            isLoading = isLoading,
            progress = progress,
            error = stateError
        )
    }

fun ContentQuery.toQueryInput(): ContentQueryInput {
    // Sort and filter are each converted only when present, then passed through coalesce before
    // building the query input.
    val sortInput = sort?.toSortInput().coalesce()
    val filterInput = filter?.toFilterInput().coalesce()
    return ContentQueryInput(filterInput, sortInput)
}

fun ThumbnailFields.toStringPair(): Pair<String, String> = kind to url

// A missing cause is reported as an unknown error.
fun IssueDownloadFailedCause?.toStateError(): CatalogIssueStateError = when (this) {
    IssueDownloadFailedCause.NETWORK -> CatalogIssueStateError.NETWORK
    IssueDownloadFailedCause.INSUFFICIENT_SPACE -> CatalogIssueStateError.INSUFFICIENT_SPACE
    IssueDownloadFailedCause.PAYMENT_REQUIRED -> CatalogIssueStateError.PAYMENT_REQUIRED
    IssueDownloadFailedCause.NOT_FOUND -> CatalogIssueStateError.NOT_FOUND
    IssueDownloadFailedCause.UNKNOWN -> CatalogIssueStateError.UNKNOWN
    null -> CatalogIssueStateError.UNKNOWN
}

private suspend fun IssueSearchQuery.Result.toIssueSearchResult(
    issueStateLoader: suspend (publicationId: String, issueName: String, pageCount: Int?) -> CatalogIssueState
): IssueSearchResult {
    val issueFields = this@toIssueSearchResult.issueSearchResultFields.issue
    val contentMetadataFields = issueFields.contentMetadataFields
    val contentPurchaseDataFields = issueFields.contentPurchaseDataFields
    val issueMetadataFields = issueFields.issueMetadataFields
    val publicationId = contentMetadataFields.publication.id
    val issueName = contentMetadataFields.name
    val pageCount = contentMetadataFields.numberOfPages
    // The state loader runs once for the full issue and, when a preview exists, a second time for
    // the preview id, so it is called once or twice per search hit.
    val state = issueStateLoader(publicationId, issueName, pageCount)
    // The preview issue only exists when the issue has a preview content length.
    val contentLength = issueMetadataFields.previewContentLength
    val previewIssue = if (contentLength != null) {
        val previewState = issueStateLoader(publicationId, toPreviewId(issueName), pageCount)
        // The preview content length is widened to Long before the preview issue is built.
        createPreviewIssue(previewState, contentLength.toLong(), contentMetadataFields, issueMetadataFields)
    } else {
        null
    }
    val issue = toIssueDetails(
        state, previewIssue, contentMetadataFields,
        contentPurchaseDataFields, issueMetadataFields
    )
    val pagesEdges = this@toIssueSearchResult.issueSearchResultFields.pages.edges
    // Page hits keep the server's edge order; an empty edge list yields an empty pages list, not
    // null.
    val pages = buildList(pagesEdges.size) {
        for (edge in pagesEdges) {
            add(
                PageHit(
                    excerpt = edge.pageHitFields.excerpt,
                    pageIndex = edge.pageHitFields.pageIndex,
                    pageNumber = edge.pageHitFields.pageNumber,
                    pageLabel = edge.pageHitFields.pageLabel,
                    pageTitle = edge.pageHitFields.pageTitle,
                    elementAlias = edge.pageHitFields.elementAlias
                )
            )
        }
    }
    return IssueSearchResult(
        issue = issue,
        pages = pages
    )
}

fun ThumbnailFields.toCatalogEntryPair(): Pair<String, CatalogThumbnail> {
    val typeId = this@toCatalogEntryPair.kind
    val url = this@toCatalogEntryPair.url
    // Properties with the same key overwrite each other, so the last one in the list wins.
    val properties = buildMap(this@toCatalogEntryPair.properties.size) {
        for (property in this@toCatalogEntryPair.properties) {
            val pair = property.propertyFields.toPropertyPair()
            put(pair.first, pair.second)
        }
    }
    val thumbnail = CatalogThumbnail(
        kind = typeId,
        url = url,
        properties = properties
    )
    // The pair is keyed by the thumbnail kind; when collected into a map, a later thumbnail of the
    // same kind replaces an earlier one.
    return Pair<String, CatalogThumbnail>(typeId, thumbnail)
}

private fun MenusFields.Menu2.toMenu(): CatalogMenu {
    val id = this.id
    val name = this.name
    val properties = buildMap(this@toMenu.properties.size) {
        for (property in this@toMenu.properties) {
            val pair = property.propertyFields.toPropertyPair()
            put(pair.first, pair.second)
        }
    }
    // A null menu item list stays null rather than becoming an empty list, so callers can tell
    // "not requested" from "no items".
    val menuItems = this.menuItems?.let { menuItems ->
        buildList(menuItems.size) {
            for (menuItem in menuItems) {
                add(menuItem.menuItemsFields.toMenuItem())
            }
        }
    }
    return CatalogMenu(id, name, properties, menuItems)
}

private fun ListOperation.toCatalogListOperation(): com.raltalor.purple.android.catalog.type.ListOperation {
    return com.raltalor.purple.android.catalog.type.ListOperation.findByName(this.name)
}

fun PublicationProducts.Issue.toUnlockableContent(): UnlockableContent {
    val id = this@toUnlockableContent.id
    val name = this@toUnlockableContent.name
    // Only the time value of the parsed publication date is kept.
    val date = this@toUnlockableContent.publicationDate.parseDate().time
    val productId = this@toUnlockableContent.productId
    val parentId = this@toUnlockableContent.publicationId
    // Both maps are keyed by thumbnail kind: metadata maps kind to URL, thumbnails maps kind to
    // the full thumbnail; duplicate kinds keep the last entry in each.
    val metadata: Map<String, String> = buildMap(this@toUnlockableContent.thumbnails.size) {
        for (thumbnail in this@toUnlockableContent.thumbnails) {
            val entry = thumbnail.thumbnailFields.toStringPair()
            put(entry.first, entry.second)
        }
    }
    val thumbnails: Map<String, CatalogThumbnail> = buildMap(this@toUnlockableContent.thumbnails.size) {
        for (thumbnail in this@toUnlockableContent.thumbnails) {
            val entry = thumbnail.thumbnailFields.toCatalogEntryPair()
            put(entry.first, entry.second)
        }
    }
    return UnlockableContent(
        id = id,
        name = name,
        date = date,
        productId = productId,
        parentId = parentId,
        metadata = metadata,
        thumbnails = thumbnails
    )
}

private fun MenuItemsFields.toMenuItem(): CatalogMenuItem {
    val id = id
    val sortIndex = sortIndex
    val parentId = parentId
    val url = url
    val name = name
    val title = title
    val description = description
    val target = target
    val cssConfig = cssConfig
    val properties = buildMap(this@toMenuItem.properties.size) {
        for (property in this@toMenuItem.properties) {
            val pair = property.propertyFields.toPropertyPair()
            put(pair.first, pair.second)
        }
    }
    val thumbnails = buildMap(this@toMenuItem.thumbnails.size) {
        for (thumbnail in this@toMenuItem.thumbnails) {
            val pair = thumbnail.thumbnailFields.toCatalogEntryPair()
            put(pair.first, pair.second)
        }
    }

    return CatalogMenuItem(
        id = id,
        sortIndex = sortIndex,
        parentId = parentId,
        url = url,
        name = name,
        title = title,
        description = description,
        target = target,
        cssConfig = cssConfig,
        properties = properties,
        thumbnails = thumbnails
    )
}

fun CatalogFilter.toPageNode(): CatalogFilterInput {
    // Nested and/or filters are converted recursively, so the input tree has the same shape as the
    // filter tree; absent parts go through coalesce.
    val and = this@toPageNode.andFilters?.map { it.toPageNode() }.coalesce()
    val or = this@toPageNode.orFilters?.map { it.toPageNode() }.coalesce()
    val name = this@toPageNode.name?.toStringOperations().coalesce()
    val properties = this@toPageNode.properties?.toCatalogContentMetadata().coalesce()
    return CatalogFilterInput(and, or, name, properties)
}

suspend fun <T> PageInfoFields.toCatalogPage(totalCount: Int?, block: suspend () -> List<T>): CatalogPage<T> {
    // A missing end cursor becomes an empty string, so the page always carries a non-null cursor.
    val cursor = endCursor ?: ""
    // The item list is built only after the cursor is read; the block may suspend, for example to
    // load issue states.
    val list = block()
    return CatalogPage(hasNextPage, totalCount, cursor, list)
}

suspend fun MenusFields.toMenusPage(): CatalogPage<CatalogMenu> {
    return this@toMenusPage.pageInfo.pageInfoFields.toCatalogPage(this@toMenusPage.totalCount) {
        buildList(this@toMenusPage.edges.size) {
            for (edge in this@toMenusPage.edges) {
                add(edge.menu.toMenu())
            }
        }
    }
}

private fun ContentFields.Post.toContentFields(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields?
): CatalogPost {
    return toPost(contentMetadataFields, contentPurchaseDataFields, this@toContentFields.postMetadataFields)
}
