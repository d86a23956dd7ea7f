package com.raltalor.purple.android.catalog.graphql

import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import app.catalog.graphql2.BundleMetadataFields
import app.catalog.graphql2.ContentMetadataFields
import app.catalog.graphql2.ContentPurchaseDataFields
import fragment.IssueMetadataFields
import fragment.PostMetadataFields
import app.catalog.graphql2.PublicationFields
import app.catalog.graphql2.RedirectFields
import fragment.SearchResultFields
import input.ContentSearchResultComparator
import input.PublicationTypeFilter
import app.catalog.model.BundledContent
import app.catalog.model.CatalogBundle
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogPost
import app.catalog.model.CatalogPublication
import app.catalog.model.CatalogRedirect
import model.ContentSearchSorting
import app.catalog.model.DefaultCatalogIssue
import app.catalog.model.DefaultCatalogPreviewIssue
import app.catalog.model.Page
import model.PublicationType2
import app.catalog.model.SearchResult
import model.parseDate
import model.toPresentOptional

/**
 * The conversion goes through the enum name as a raw value, so the db enum and the GraphQL enum
 * must keep identical constant names.
 */
private fun PublicationType.toCatalogPublicationType(): com.raltalor.purple.android.catalog.type.PublicationType {
    return com.raltalor.purple.android.catalog.type.PublicationType.fromRawValue(name)
}

/**
 * Both fields are always wrapped as present, so the filter always sends negate and the type, even
 * when negate is false.
 */
fun PublicationType2.toStateSummary(): PublicationTypeFilter {
    return PublicationTypeFilter(
        negate.toPresentOptional(),
        value.toCatalogPublicationType().toPresentOptional()
    )
}

// Returns null when the GraphQL bundle type has no matching BundleType.
private fun toBundle(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    bundleMetadataFields: BundleMetadataFields
): CatalogBundle? {
    // Matching is by enum constant name, so a GraphQL bundle type whose name has no identical
    // BundleType constant drops the whole bundle instead of throwing. Renaming a constant on
    // either side silently removes those bundles.
    val bundleType =
        BundleType.values().firstOrNull { type -> type.name == bundleMetadataFields.bundleType.name }
            ?: return null
    return CatalogBundle(
        id = contentMetadataFields.id,
        publicationId = contentMetadataFields.publication.id,
        version = contentMetadataFields.version,
        name = contentMetadataFields.name,
        description = contentMetadataFields.description,
        alias = contentMetadataFields.alias,
        externalId = contentMetadataFields.externalId,
        publicationDate = parseDate(contentMetadataFields.publicationDate).time,
        unpublishDate = contentMetadataFields.unpublishDate?.let { parseDate(it) }?.time,
        lastModified = parseDate(contentMetadataFields.lastModified).time,
        index = contentMetadataFields.index,
        productId = contentMetadataFields.productId,
        access = contentMetadataFields.access.toAccess(),
        purchaseInfo = contentPurchaseDataFields.purchaseData.toCatalogPurchaseInfo(),
        properties = contentMetadataFields.properties.associate { fragment ->
            fragment.propertyFields.toPropertyPair()
        },
        seo = contentMetadataFields.seo?.associate { it.seoFields.toSeoPair() },
        thumbnails = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toStringPair() },
        thumbnailsCatalog = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toCatalogEntryPair() },
        bundleType = bundleType,
        authors = bundleMetadataFields.authors.map { it.authorsFields.toLinkPair() },
        taxonomies = bundleMetadataFields.taxonomies.map { it.taxonomySummaryFields.toTaxonomy() },
        posts = bundleMetadataFields.contents?.map { fragment ->
            val post = toPost(
                fragment.content.contentMetadataFields,
                fragment.content.contentPurchaseDataFields,
                fragment.content.postMetadataFields
            )
            // Each bundled entry is keyed by the post's own id, so the key and post.id always
            // agree.
            BundledContent(
                post.id,
                post
            )
        }
    )
}

/**
 * Tries the issue branch first, then the post branch, then the content branch; the first non-null
 * one wins. Only the issue branch calls issueStateLoader, so the loader never runs for post or
 * section results. The result is null when all three branches are null.
 */
suspend fun SearchResultFields.ContentSearchResult.toContentSearchResult(issueStateLoader: suspend (productId: String, issueId: String, version: Int) -> CatalogIssueState): SearchResult? {
    return issue?.toIssueSearchResult(issueStateLoader) ?: post?.toCatalogContentItemWrapper()
    ?: content?.toSection()
}

private fun toIssue(
    state: CatalogIssueState,
    previewIssue: DefaultCatalogPreviewIssue?,
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    issueMetadataFields: IssueMetadataFields
): DefaultCatalogIssue {
    // Dates are converted to epoch milliseconds through parseDate(...).time. A missing
    // unpublishDate stays null, while publicationDate and lastModified are required.
    return DefaultCatalogIssue(
        id = contentMetadataFields.id,
        publicationId = contentMetadataFields.publication.id,
        name = contentMetadataFields.name,
        description = contentMetadataFields.description,
        version = contentMetadataFields.version,
        alias = contentMetadataFields.alias,
        externalId = contentMetadataFields.externalId,
        publicationDate = parseDate(contentMetadataFields.publicationDate).time,
        unpublishDate = contentMetadataFields.unpublishDate?.let { parseDate(it) }?.time,
        lastModified = parseDate(contentMetadataFields.lastModified).time,
        index = contentMetadataFields.index,
        productId = contentMetadataFields.productId,
        access = contentMetadataFields.access.toAccess(),
        purchaseInfo = contentPurchaseDataFields.purchaseData.toCatalogPurchaseInfo(),
        properties = contentMetadataFields.properties.associate { fragment ->
            fragment.propertyFields.toPropertyPair()
        },
        seo = contentMetadataFields.seo?.associate { it.seoFields.toSeoPair() },
        thumbnails = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toStringPair() },
        thumbnailsCatalog = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toCatalogEntryPair() },
        previewIssue = previewIssue,
        state = state,
        contentLength = issueMetadataFields.contentLength,
        numberOfPages = issueMetadataFields.numberOfPages
    )
}

/**
 * A null subscription or a null `when` becomes an absent optional through toPresentOptional, so
 * that criterion is left out of the comparator. It is not sent as an explicit null.
 */
fun ContentSearchSorting.toPairedContent(): ContentSearchResultComparator {
    return ContentSearchResultComparator(
        relevance = subscription?.toIssueSubscription().toPresentOptional(),
        date = `when`?.toDirectionField().toPresentOptional()
    )
}

suspend fun PublicationFields.toPublicationsPage(transform: suspend (PublicationFields.Publication) -> CatalogPublication): Page<CatalogPublication> {
    // The page metadata and totalCount come from pageInfo, while the items come from edges in
    // server order. transform is called once per edge, in sequence, because map is not concurrent.
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        edges.map { transform(it.publication) }
    }
}

private fun toPost(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    postMetadataFields: PostMetadataFields
): CatalogPost {
    // contents uses mapNotNull, so entries whose conversion yields null are dropped. The related
    // and resource lists stay null when the server omits them, instead of becoming empty.
    return CatalogPost(
        id = contentMetadataFields.id,
        publicationId = contentMetadataFields.publication.id,
        version = contentMetadataFields.version,
        name = contentMetadataFields.name,
        description = contentMetadataFields.description,
        alias = contentMetadataFields.alias,
        externalId = contentMetadataFields.externalId,
        publicationDate = parseDate(contentMetadataFields.publicationDate).time,
        unpublishDate = contentMetadataFields.unpublishDate?.let { parseDate(it) }?.time,
        lastModified = parseDate(contentMetadataFields.lastModified).time,
        index = contentMetadataFields.index,
        productId = contentMetadataFields.productId,
        access = contentMetadataFields.access.toAccess(),
        purchaseInfo = contentPurchaseDataFields.purchaseData.toCatalogPurchaseInfo(),
        properties = contentMetadataFields.properties.associate { fragment ->
            fragment.propertyFields.toPropertyPair()
        },
        seo = contentMetadataFields.seo?.associate { it.seoFields.toSeoPair() },
        thumbnails = contentMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        thumbnailsCatalog = contentMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        previewContentHtml = postMetadataFields.previewContentHtml,
        taxonomies = postMetadataFields.taxonomies
            .map { it.taxonomySummaryFields.toTaxonomy() },
        bundleId = postMetadataFields.bundleId,
        authors = postMetadataFields.authors.map { it.authorsFields.toLinkPair() },
        contents = postMetadataFields.contents.mapNotNull { it.productPropertyNodeData.toCatalogCollectionMetadata() },
        relatedIssues = postMetadataFields.relatedIssues
            ?.map { it.relatedContentFields.toRelatedContent() },
        currentIssueId = postMetadataFields.currentIssueId,
        relatedPosts = postMetadataFields.relatedPosts
            ?.map { it.relatedContentFields.toRelatedContent() },
        currentContentId = postMetadataFields.currentContentId,
        productResources = postMetadataFields.productResources
            ?.map { it.productPropertyData.toCatalogResource() },
        contentResources = postMetadataFields.contentResources
            ?.map { it.productPropertyData.toCatalogResource() }
    )
}

/**
 * Returns null when no GraphQL ContentType constant has a name equal to this rawValue. The
 * comparison is exact and case-sensitive.
 */
private fun com.raltalor.purple.android.catalog.type.ContentType.toGraphqlContentType(): ContentType? {
    return ContentType.values().firstOrNull { this.rawValue == it.name }
}

// Returns null when the redirect type has no matching RedirectType.
fun RedirectFields.toRedirect(): CatalogRedirect? {
    // The local val shadows the receiver's type property. After this line, type refers to the
    // resolved RedirectType, and an unmatched type yields null.
    val type = type.findRedirectType() ?: return null
    return CatalogRedirect(
        id = id,
        identifier = identifier,
        type = type,
        target = target,
        statusCode = statusCode
    )
}

/**
 * The preview gets its id from toPreviewId, so its id differs from the full issue's id while
 * sharing the same version. contentLength is passed in separately rather than read from
 * issueMetadataFields.
 */
private fun toIssuePreview(
    state: CatalogIssueState,
    contentLength: Long,
    contentMetadataFields: ContentMetadataFields,
    issueMetadataFields: IssueMetadataFields
) = DefaultCatalogPreviewIssue(
    id = contentMetadataFields.id.toPreviewId(),
    version = contentMetadataFields.version,
    contentLength = contentLength,
    pageCount = issueMetadataFields.numberOfPages,
    state = state,
)

/**
 * This is the reverse of toGraphqlContentType. It resolves by name through fromRawValue, so both
 * enums must keep matching names for a round trip.
 */
private fun ContentType.toCatalogContentType(): com.raltalor.purple.android.catalog.type.ContentType {
    return com.raltalor.purple.android.catalog.type.ContentType.fromRawValue(name)
}
