/*
 * Converts in both directions between the GraphQL fragment and query types and the app's catalog
 * models. Response fragments become model objects: issues, posts, bundles, publications, products,
 * subscriptions, menus, taxonomies, redirects, path lookups, config status and database rows.
 * Model filters and comparators become query inputs whose optional fields are wrapped in Apollo
 * Optional values. Every paged connection passes through toCatalogPage, which reads the page info
 * and hands the item building to a suspending block. Issue conversions take an issueStateLoader
 * callback, called once for the issue and once more for its preview when one exists. Enums cross
 * between layers by matching constant names, and an unmatched value either takes a fixed fallback
 * or makes the item null so that a mapNotNull caller drops it.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogIssueContent
import app.catalog.db.DatabaseCatalogPreviewIssue
import app.catalog.db.DatabaseCatalogPublication
import app.catalog.graphql2.AppAvailableFields
import app.catalog.graphql2.AppSettingsFields
import app.catalog.graphql2.AppSubscriptionMetadataFields
import app.catalog.graphql2.AppSubscriptionMetadataFields.EligibilityInfo as EligibilityInfoFields
import app.catalog.graphql2.AppSubscriptionsConnectionFields
import app.catalog.graphql2.BundleMetadataFields
import app.catalog.graphql2.BundleSearchResult as BundleSearchResultFields
import app.catalog.graphql2.BundleSummaryFields
import app.catalog.graphql2.CatalogFragment
import app.catalog.graphql2.CatalogFragment as SearchResultFields
import app.catalog.graphql2.CollectionsConnectionFields
import app.catalog.graphql2.ContentFields
import app.catalog.graphql2.ContentMetadataFields
import app.catalog.graphql2.ContentPurchaseDataFields
import app.catalog.graphql2.ContentsConnection2
import app.catalog.graphql2.ElementsConnectionFields
import app.catalog.graphql2.EntitlementFields
import app.catalog.graphql2.IssueResourceFields
import app.catalog.graphql2.LocalIssueDetailsConnectionFields
import app.catalog.graphql2.MenuFields as MenusFields
import app.catalog.graphql2.MenuItemsFields
import app.catalog.graphql2.NodeSummaryFields as IssueMetadataFields
import app.catalog.graphql2.PageInfoFields
import app.catalog.graphql2.PathSegmentFields
import app.catalog.graphql2.PostBlocksFields
import app.catalog.graphql2.PostMetadataFields
import app.catalog.graphql2.PostSearchResultFields
import app.catalog.graphql2.PropertyFields
import app.catalog.graphql2.PublicationFields
import app.catalog.graphql2.PublicationProductMetadataFields
import app.catalog.graphql2.PublicationProducts
import app.catalog.graphql2.PublicationProductsConnectionFields
import app.catalog.graphql2.PublicationProductsConnectionFields as PublicationProductFields
import app.catalog.graphql2.RedirectConnection
import app.catalog.graphql2.RedirectFields
import app.catalog.graphql2.ResourceFields
import app.catalog.graphql2.TaxonomyFields
import app.catalog.graphql2.TaxonomySummaryFields
import app.catalog.graphql2.ThumbnailFields
import app.catalog.graphql2.ThumbnailsData
import app.catalog.model.AccessFilter
import app.catalog.model.AppSettingFilter
import app.catalog.model.AppSubscription
import app.catalog.model.AppSubscriptionAdditionalBackIssueUnlocks
import app.catalog.model.AuthorsFilter
import app.catalog.model.BooleanFilter
import app.catalog.model.BundleSearchResult
import app.catalog.model.BundleSummary
import app.catalog.model.BundleTypeFilter
import app.catalog.model.BundledContent
import app.catalog.model.CatalogAppSetting
import app.catalog.model.CatalogBundle
import app.catalog.model.CatalogCollection
import app.catalog.model.CatalogCollectionMatch
import app.catalog.model.CatalogContentMatch
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogMenu
import app.catalog.model.CatalogMenuItem
import app.catalog.model.CatalogPost
import app.catalog.model.CatalogPostBlock
import app.catalog.model.CatalogProduct
import app.catalog.model.CatalogPublication
import app.catalog.model.CatalogRedirect
import app.catalog.model.CatalogRedirectMatch
import app.catalog.model.CatalogResource
import app.catalog.model.CatalogTaxonomy
import app.catalog.model.CatalogTaxonomyMatch
import app.catalog.model.CatalogThumbnail
import app.catalog.model.CollectionFilter
import app.catalog.model.ContentElement
import app.catalog.model.ContentItem
import app.catalog.model.ContentTypeFilter
import app.catalog.model.ContentsCompletionProduct
import app.catalog.model.CurrentReceiptInfo
import app.catalog.model.DateComparator
import app.catalog.model.DateFilter
import app.catalog.model.DefaultCatalogIssue
import app.catalog.model.DefaultCatalogPreviewIssue
import app.catalog.model.EligibilityInfo
import app.catalog.model.EntitlementResult
import app.catalog.model.Identifiable
import app.catalog.model.Identifiable as CatalogContent
import app.catalog.model.IntFilter
import app.catalog.model.IssueSearchResult
import app.catalog.model.MapFilter as PropertyFilter
import app.catalog.model.MenuFilter as CatalogFilter
import app.catalog.model.Page
import app.catalog.model.Page as CatalogPage
import app.catalog.model.PageHit
import app.catalog.model.PathSegmentLookupResult
import app.catalog.model.PostSearchResult
import app.catalog.model.PublicationProductPublication
import app.catalog.model.PurchaseData
import app.catalog.model.RedirectFilter
import app.catalog.model.RedirectTypeFilter
import app.catalog.model.RelevanceComparator
import app.catalog.model.RepeatablePurchaseProduct
import app.catalog.model.SearchResult
import app.catalog.model.StringComparator
import app.catalog.model.StringFilter
import app.catalog.model.SubscriptionFilter
import app.catalog.model.TaxonomyFilter
import app.catalog.model.TaxonomyListContentFilter
import app.catalog.model.TaxonomyListFilter
import app.catalog.model.TaxonomySummary
import app.catalog.model.PublicationSubscription
import app.catalog.model.HistoricReceiptInfo

import app.catalog.model.ContentSearchResultComparator as ContentSearchSorting
import app.catalog.model.PropertyComparator as PropertySort
import app.catalog.query.PropertyComparator as PropertySortInput
import app.catalog.model.PublicationComparator as PublicationSort
import app.catalog.query.PublicationComparator as PublicationSortInput
import app.catalog.model.PublicationFilter as PublicationFilterInput
import app.catalog.model.PublicationProductFilter as PublicationProductFilterInput
import app.catalog.model.PublicationProductTypeFilter as PublicationProductTypeFilterInput
import app.catalog.model.ContentListContentFilter as PublicationContentListContentFilterInput
import app.catalog.model.ContentFilter as ContentFilterInput
import app.catalog.model.ContentComparator as ContentComparatorInput

import app.catalog.model.PublicationTypeFilter as PublicationType2
import app.catalog.model.ContentListFilter as PublicationContentsInput
import app.catalog.model.CatalogAuthor
import java.util.Date
import app.catalog.model.UnlockableContent
import app.catalog.model.parseDate
import app.catalog.model.toPresentOptional
import app.catalog.model.toPresentOptional as coalesce
import app.catalog.query.AppSettingFilter as AppSettingFilterInput
import app.catalog.query.AuthorsFilter as CatalogAuthorsFilter
import app.catalog.query.BooleanFilter as AccessFilterInput
import app.catalog.query.BooleanFilter2 as BundleIdFilter
import app.catalog.query.BundleFilter as SubscriptionFilterInput
import app.catalog.query.BundleTypeFilter as BundleTypeFilterInput
import app.catalog.query.CollectionFilter as CatalogCategory
import app.catalog.query.CollectionFilter as CollectionFilterInput
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.ContentListContentFilter
import app.catalog.query.ContentListFilter
import app.catalog.query.ContentSearchResultComparator
import app.catalog.query.ContentTypeFilter as ContentTypeFilterInput
import app.catalog.query.DateComparator as CatalogDateComparator
import app.catalog.query.DateFilter as CatalogDateFilter
import app.catalog.query.IntFilter as IntFilterInput
import app.catalog.query.MapFilter as CatalogContentMetadata
import app.catalog.query.MenuFilter as CatalogFilterInput
import app.catalog.query.PublicationFilter
import app.catalog.query.PublicationProductFilter
import app.catalog.query.PublicationProductTypeFilter
import app.catalog.query.PublicationTypeFilter
import app.catalog.query.RedirectFilter as RedirectFilterInput
import app.catalog.query.RedirectTypeFilter as RedirectTypeFilterInput
import app.catalog.query.RelevanceComparator as RelevanceComparatorInput
import app.catalog.query.StringComparator as CatalogStringComparator
import app.catalog.query.StringFilter as CatalogStringFilter
import app.catalog.query.TaxonomyFilter as TaxonomyFilterInput
import app.catalog.query.TaxonomyListContentFilter as TaxonomyListContentFilterInput
import app.catalog.query.TaxonomyListFilter as TaxonomyListFilterInput
import app.di.IssueState as IssueStatus
import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.raltalor.purple.android.catalog.LookupPathSegmentsQuery as LookupPathSegmentQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.catalog.type.BundleType as CatalogBundleType
import com.raltalor.purple.android.catalog.type.DateOperation as CatalogDateOperation
import com.raltalor.purple.android.catalog.type.Direction as CatalogDirection
import com.raltalor.purple.android.catalog.type.ResourceType as CatalogResourceType
import com.raltalor.purple.android.catalog.type.SearchField as CatalogSearchField
import com.raltalor.purple.android.catalog.type.StringOperation as CatalogStringOperation
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.ConfigStatus
import app.catalog.graphql2.AppAvailableFields.SharingConfig
import com.raltalor.purple.android.config.ResourcesConfig
import com.raltalor.purple.android.content.IssueDownloadFailedCause
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.kiosk.purple.model.IssueType

/**
 * Builds the bundle-type filter input from two positional arguments: the negation flag, then the
 * bundle type converted by name through toCatalogBundleType. Both are wrapped with the imported
 * toPresentOptional.
 */
fun BundleTypeFilter.toBundleTypeFilterInput(): BundleTypeFilterInput {
    return BundleTypeFilterInput(
        negated.toPresentOptional(),
        value.toCatalogBundleType().toPresentOptional()
    )
}


// Unknown access values fall back to FREE
private fun com.raltalor.purple.android.catalog.type.Access.toAccess(): Access {
    // The match is an exact, case-sensitive comparison between each Access constant's name and the
    // raw GraphQL string. A raw value that differs from a constant only in letter case therefore
    // matches nothing and takes the fallback.
    return Access.values().firstOrNull { it.name == rawValue } ?: Access.FREE
}


/**
 * The and and or lists recurse through this same function, so nested groups of any depth keep
 * their tree shape. When a field is null, the safe call yields null before toPresentOptional wraps
 * it.
 */
fun CollectionFilter.toCollectionFilterInput(): CollectionFilterInput {
    return CollectionFilterInput(
        and?.map { it.toCollectionFilterInput() }.toPresentOptional(),
        or?.map { it.toCollectionFilterInput() }.toPresentOptional(),
        id?.toStringOperations().toPresentOptional(),
        name?.toStringOperations().toPresentOptional(),
        properties?.toCatalogContentMetadata().toPresentOptional()
    )
}

/**
 * Copies the trial, introductory pricing and discount flags by position, so this order must follow
 * the EligibilityInfo constructor.
 */
private fun EligibilityInfoFields.toEligibilityInfo(): EligibilityInfo {
    return EligibilityInfo(trial, introductoryPricing, discountOffers)
}

/**
 * Each edge becomes exactly one AppSubscription through toSubscription and nothing is filtered
 * out, so the item count equals the edge count. The server's totalCount is passed through
 * unchanged.
 */
suspend fun toSubscriptionPage(connectionFields: AppSubscriptionsConnectionFields): Page<AppSubscription> =
    connectionFields.pageInfo.pageInfoFields.toCatalogPage(connectionFields.totalCount) {
        connectionFields.edges.map {
            it.subscription.toSubscription()
        }
    }

/**
 * Shares toBundle with the content path, so a bundle type the app does not know returns null here
 * as well. toSection then drops the whole bundle search result.
 */
private fun BundleSearchResultFields.Bundle2.toSearchResultBundle(): CatalogBundle? {
    return toBundle(contentMetadataFields, contentPurchaseDataFields, bundleMetadataFields)
}

/**
 * The and and or lists recurse into this function. The publication sub-filter goes through
 * toLayoutModel and the purchased flag through toIdFilter, and the properties map filter goes
 * through toCatalogContentMetadata.
 */
fun SubscriptionFilter.toSubscriptionFilterInput(): SubscriptionFilterInput {
    return SubscriptionFilterInput(
        and?.map { it.toSubscriptionFilterInput() }.toPresentOptional(),
        or?.map { it.toSubscriptionFilterInput() }.toPresentOptional(),
        productId?.toStringOperations().toPresentOptional(),
        properties?.toCatalogContentMetadata().toPresentOptional(),
        publication?.toLayoutModel().toPresentOptional(),
        purchased?.toIdFilter().toPresentOptional()
    )
}

/**
 * Receives the sibling metadata and purchase fragments from toCatalogContent, because the bundle
 * branch carries only its bundle-specific fragment. A null from toBundle propagates up to the
 * caller.
 */
private fun ContentFields.OnBundle.toCatalogBundle(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields
): CatalogBundle? {
    return toBundle(contentMetadataFields, contentPurchaseDataFields, bundleMetadataFields)
}

/**
 * The contents sub-filter goes through toPageSection, and five string fields go through
 * toStringOperations. The and and or lists recurse into this function, so compound taxonomy
 * filters keep their nesting.
 */
fun TaxonomyFilter.toTaxonomyFilterInput(): TaxonomyFilterInput {
    return TaxonomyFilterInput(
        and?.map { it.toTaxonomyFilterInput() }.toPresentOptional(),
        or?.map { it.toTaxonomyFilterInput() }.toPresentOptional(),
        contents?.toPageSection().toPresentOptional(),
        id?.toStringOperations().toPresentOptional(),
        internalId?.toStringOperations().toPresentOptional(),
        name?.toStringOperations().toPresentOptional(),
        parentId?.toStringOperations().toPresentOptional(),
        properties?.toCatalogContentMetadata().toPresentOptional(),
        type?.toStringOperations().toPresentOptional()
    )
}

// Returns null when the bundle type is not known to the app
private fun BundleSummaryFields.toBundleSummary(): BundleSummary? {
    // When the GraphQL type's name has no BundleType constant, the result is null. toPost collects
    // bundles with mapNotNull, so such a summary is simply left out of the post's bundle list.
    val bundleType = BundleType.values().firstOrNull { it.name == bundleType.name }
    return bundleType?.let { BundleSummary(id, it) }
}


/**
 * Used only by toSectionItem for its taxonomies slot. The content condition converts through
 * toTaxonomyListContentFilterInput and the size condition through toIntFilterInput, while the
 * negation flag is wrapped as it is.
 */
private fun TaxonomyListFilter.toTaxonomyListFilterInput(): TaxonomyListFilterInput {
    return TaxonomyListFilterInput(
        content?.toTaxonomyListContentFilterInput().toPresentOptional(),
        negated.toPresentOptional(),
        size?.toIntFilterInput().toPresentOptional()
    )
}

suspend fun CollectionsConnectionFields.Collection2.toCatalogCollection(
    issueStateLoader: suspend (String, String, Int) -> CatalogIssueState
): CatalogCollection {
    // The id and name are taken from the metadata fragment, and issueStateLoader is used only for
    // the collection's elements.
    val collectionId = collectionsMetadataFields.id
    val collectionName = collectionsMetadataFields.name

    // associate keeps the last value when two properties share a key, so duplicate keys do not
    // fail; the earlier value is lost.
    val properties = collectionsMetadataFields.properties.associate {
        it.propertyFields.toPropertyPair()
    }

    // The page is null when either the connection or its fragment is absent, and that is not the
    // same as an empty page. In a present page, elements that cannot be converted are dropped by
    // toElementsPage.
    val elementsPage = elementsConnection?.elementsConnectionFields?.toElementsPage(issueStateLoader)
    return CatalogCollection(
        collectionId,
        collectionName,
        properties,
        elementsPage
    )
}

/**
 * Unlike negated and operation, the value is passed unwrapped, so the input always carries it.
 * Only the operation goes through the by-name conversion.
 */
fun IntFilter.toIntFilterInput(): IntFilterInput {
    return IntFilterInput(
        negated.toPresentOptional(),
        operation?.toInputIntOperation().toPresentOptional(),
        value
    )
}

/**
 * The value is a TaxonomyFilter converted through toTaxonomyFilterInput, which can in turn hold a
 * contents filter, so the two converters recurse into each other. The operation converts by name
 * through toCatalogListOperation.
 */
private fun TaxonomyListContentFilter.toTaxonomyListContentFilterInput(): TaxonomyListContentFilterInput {
    return TaxonomyListContentFilterInput(
        operation?.toCatalogListOperation().toPresentOptional(),
        value.toTaxonomyFilterInput()
    )
}

suspend fun ContentFields.toCatalogContent(
    issueStateLoader: suspend (String, String, Int) -> CatalogIssueState
): CatalogContent? {
    // The issue, post and bundle branches are tried in that order, and the first present fragment
    // decides the result. If onIssue is present the result is never null, because toCatalogIssue
    // always returns an issue. Only the bundle branch can give null from a present fragment,
    // through an unknown bundle type. Only the issue branch calls the loader.
    return onIssue?.toCatalogIssue(contentMetadataFields, contentPurchaseDataFields, issueStateLoader)
        ?: onPost?.toContentFields(contentMetadataFields, contentPurchaseDataFields)
        ?: onBundle?.toCatalogBundle(contentMetadataFields, contentPurchaseDataFields)
}

private fun IntOperation.toInputIntOperation(): com.raltalor.purple.android.catalog.type.IntOperation {
    // Converts between the two operation enums by constant name through safeValueOf.
    return com.raltalor.purple.android.catalog.type.IntOperation.safeValueOf(name)
}

fun PathSegmentFields.OnTaxonomyMatch.toCatalogTaxonomyMatch(): CatalogTaxonomyMatch {
    // Copies the five identifying fields of a taxonomy match as they are. Unlike the content and
    // redirect matches, this conversion cannot return null.
    return CatalogTaxonomyMatch(
        id = taxonomyMatchFields.id,
        name = taxonomyMatchFields.name,
        parentIdentifier = taxonomyMatchFields.parentIdentifier,
        taxonomyType = taxonomyMatchFields.taxonomyType,
        identifier = taxonomyMatchFields.identifier
    )
}

suspend fun ContentFields.OnIssue.toCatalogIssue(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    issueStateLoader: suspend (String, String, Int) -> CatalogIssueState
): DefaultCatalogIssue {
    val publicationId = contentMetadataFields.publication.id
    val issueId = contentMetadataFields.id
    val version = contentMetadataFields.version
    // The loader receives the publication id, the content id and the version, in that order. For
    // example, issue abc at version 3 in publication pub1 calls it with pub1, abc and 3.
    val issueState = issueStateLoader(publicationId, issueId, version)
    // a preview issue only exists if the issue has a preview content length
    val previewIssue = issueMetadataFields.previewContentLength?.let { contentLength ->
        val previewIssueState =
            issueStateLoader(publicationId, issueId.toPreviewId(), version)
        // The preview state is loaded under its own id with the same publication and version, so
        // the preview's download state is tracked apart from the full issue's. For example, pub1,
        // preview_abc and 3.
        toIssuePreview(previewIssueState, contentLength, contentMetadataFields, issueMetadataFields)
    }
    // Both states are already loaded at this point, so toIssue itself never suspends. previewIssue
    // is null whenever the issue has no preview content length.
    return toIssue(

        issueState,
        previewIssue,
        contentMetadataFields,
        contentPurchaseDataFields,
        issueMetadataFields
    )
}

fun String.removePreviewPrefix(): String {
    // Undoes toPreviewId by stripping one leading preview_. For example, preview_abc gives abc,
    // while abc and xpreview_abc come back unchanged because the prefix is not at the start.
    return removePrefix("preview_")
}

private fun PublicationType.toCatalogPublicationType(): com.raltalor.purple.android.catalog.type.PublicationType {
    // Converts by enum constant name through fromRawValue, so the app constant's name must match a
    // raw value of the GraphQL enum.
    return com.raltalor.purple.android.catalog.type.PublicationType.fromRawValue(name)
}

fun PublicationType2.toStateSummary(): PublicationTypeFilter {
    // Builds the publication-type filter input, which toLayoutModel uses for its type slot. The
    // negation flag and the converted type are wrapped in that order.
    return PublicationTypeFilter(
        negated.toPresentOptional(),
        value.toCatalogPublicationType().toPresentOptional()
    )
}

// Returns null when the GraphQL bundle type has no matching BundleType.
private fun toBundle(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    bundleMetadataFields: BundleMetadataFields
): CatalogBundle? {
    // The early return makes the whole bundle null before any date is parsed or any bundled post
    // is converted, so an unknown bundle type costs no further work.
    val bundleType =
        BundleType.values().firstOrNull { type -> type.name == bundleMetadataFields.bundleType.name }
            ?: return null
    // The dates become epoch milliseconds through parseDate and then Date.time. unpublishDate is
    // parsed only when present and stays null otherwise, while publicationDate and lastModified
    // are always parsed.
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
        purchaseData = contentPurchaseDataFields.purchaseData.toCatalogPurchaseInfo(),
        properties = contentMetadataFields.properties.associate { fragment ->
            fragment.propertyFields.toPropertyPair()
        },
        seoMetadata = contentMetadataFields.seoMetadata?.associate { it.seoFields.toSeoPair() },
        thumbnails = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toStringPair() },
        thumbnailsExtended = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toCatalogEntryPair() },
        bundleType = bundleType,
        authors = bundleMetadataFields.authors.map { it.authorsFields.toLinkPair() },
        taxonomies = bundleMetadataFields.taxonomies.map { it.taxonomySummaryFields.toTaxonomy() },
        contents = bundleMetadataFields.contents?.map { fragment ->
            val post = toPost(
                fragment.content.contentMetadataFields,
                fragment.content.contentPurchaseDataFields,
                fragment.content.postMetadataFields
            )
            // Each bundled post is wrapped with its own id as the entry id. When GraphQL returns
            // no contents list, contents stays null rather than becoming an empty list.
            BundledContent(
                post.id,
                post
            )
        }
    )
}

suspend fun SearchResultFields.ContentSearchResult.toContentSearchResult(issueStateLoader: suspend (productId: String, issueId: String, version: Int) -> CatalogIssueState): SearchResult? {
    // The issue, post and bundle branches are tried in order. The issue branch calls the loader
    // and always yields a result, the post branch always yields one, and the bundle branch gives
    // null when its type is unknown. When all three are absent the result is also null, and
    // toSearchResultsPage drops it.
    return issue?.toIssueSearchResult(issueStateLoader) ?: post?.toCatalogContentItemWrapper()
    ?: bundle?.toSection()
}

private fun toIssue(
    state: CatalogIssueState,
    previewIssue: DefaultCatalogPreviewIssue?,
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    issueMetadataFields: IssueMetadataFields
): DefaultCatalogIssue {
    // Shared by toCatalogIssue and the issue search-result path. Both callers load the state and
    // build the preview first, which keeps this function free of suspension and loader calls.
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
        purchaseData = contentPurchaseDataFields.purchaseData.toCatalogPurchaseInfo(),
        properties = contentMetadataFields.properties.associate { fragment ->
            fragment.propertyFields.toPropertyPair()
        },
        seoMetadata = contentMetadataFields.seoMetadata?.associate { it.seoFields.toSeoPair() },
        thumbnails = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toStringPair() },
        thumbnailsExtended = contentMetadataFields.thumbnails
            .associate { it.thumbnailFields.toCatalogEntryPair() },
        previewIssue = previewIssue,
        state = state,
        contentLength = issueMetadataFields.contentLength,
        numberOfPages = issueMetadataFields.numberOfPages
    )
}

fun ContentSearchSorting.toPairedContent(): ContentSearchResultComparator {
    // Converts the relevance and publication-date sorts. Each sort is optional, and a null sort
    // becomes an empty optional through the chained toPresentOptional.
    return ContentSearchResultComparator(
        relevance = relevance?.toRelevanceComparatorInput().toPresentOptional(),
        publicationDate = publicationDate?.toDirectionField().toPresentOptional()
    )
}

suspend fun PublicationFields.toPublicationsPage(transform: suspend (PublicationFields.Publication) -> CatalogPublication): Page<CatalogPublication> {
    // transform runs one edge at a time, in order, inside the suspending block, so any loader
    // calls it makes are sequential.
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        edges.map { transform(it.publication) }
    }
}

private fun toPost(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    postMetadataFields: PostMetadataFields
): CatalogPost {
    // Used for plain content posts, for the posts inside a bundle and for post search results.
    // Unknown bundle types in bundles are dropped through mapNotNull. The blocks, preview blocks,
    // resources and preview resources stay null when GraphQL sends null, rather than becoming
    // empty lists.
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
        purchaseData = contentPurchaseDataFields.purchaseData.toCatalogPurchaseInfo(),
        properties = contentMetadataFields.properties.associate { fragment ->
            fragment.propertyFields.toPropertyPair()
        },
        seoMetadata = contentMetadataFields.seoMetadata?.associate { it.seoFields.toSeoPair() },
        thumbnails = contentMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        thumbnailsExtended = contentMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        previewContentHtml = postMetadataFields.previewContentHtml,
        taxonomies = postMetadataFields.taxonomies
            .map { it.taxonomySummaryFields.toTaxonomy() },
        bundleId = postMetadataFields.bundleId,
        authors = postMetadataFields.authors.map { it.authorsFields.toLinkPair() },
        postType = postMetadataFields.postType,
        bundles = postMetadataFields.bundles.mapNotNull { it.bundleSummaryFields.toBundleSummary() },
        content = postMetadataFields.blocks?.map { it.postBlocksFields.toCatalogIssue() },
        previewContent = postMetadataFields.previewBlocks?.map { it.postBlocksFields.toCatalogIssue() },
        contentHtml = postMetadataFields.contentHtml,
        resources = postMetadataFields.resources?.map { it.resourceFields.toCatalogResource() },
        previewResources = postMetadataFields.previewResources?.map { it.resourceFields.toCatalogResource() }
    )
}

private fun com.raltalor.purple.android.catalog.type.ContentType.toGraphqlContentType(): ContentType? {
    // Returns null when the raw value matches no ContentType name. toContentItem relies on that
    // null to skip content matches of a type the app does not know.
    return ContentType.values().firstOrNull { this.rawValue == it.name }
}

// Returns null when the redirect type has no matching RedirectType.
fun RedirectFields.toRedirect(): CatalogRedirect? {
    // The local type shadows the receiver's type property. An unknown redirect type returns null
    // before CatalogRedirect is built, and toRedirectsPage then drops it.
    val type = type.toRedirectType() ?: return null
    return CatalogRedirect(
        id = id,
        identifier = identifier,
        type = type,
        target = target,
        statusCode = statusCode
    )
}

/**
 * Builds the preview with the prefixed id. Version and page count are copied from the full issue,
 * while the content length and state come from the caller. For example, issue abc gives
 * preview_abc.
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
    numberOfPages = issueMetadataFields.numberOfPages,
    state = state,
)

private fun ContentType.toCatalogContentType(): com.raltalor.purple.android.catalog.type.ContentType {
    // Converts by enum constant name through fromRawValue into the GraphQL content type used by
    // the content-type filter.
    return com.raltalor.purple.android.catalog.type.ContentType.fromRawValue(name)
}

// Contents the block can't convert are left out of the page.
internal suspend fun ContentsConnection2.toContentsPage(
    block: suspend (ContentsConnection2.Content2) -> CatalogContent?
): Page<CatalogContent> {
    // block runs per edge, in order, and null results are dropped. The list can therefore be
    // shorter than the edge count, while totalCount still reports the server's figure.
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        edges.mapNotNull { block(it.content) }
    }
}
// Redirects that can't be converted are left out of the page.
internal suspend fun RedirectConnection.toRedirectsPage(): Page<CatalogRedirect> {
    // An edge, its redirect or its fragment may each be null, and any of them, like an unknown
    // redirect type, makes the entry disappear from the page.
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        edges.mapNotNull {
            it?.redirect?.redirectFields?.toRedirect()
        }
    }
}
/**
 * Every edge becomes one setting, with no filtering.
 */
internal suspend fun AppSettingsFields.toPage(): Page<CatalogAppSetting> {
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        edges.map { it.appSetting.toAppSetting() }

    }
}
// Unknown units fall back to days.
internal fun AppSubscriptionMetadataFields.AdditionalUnlocks.toBackIssueUnlocks(): AppSubscriptionAdditionalBackIssueUnlocks {
    // The count is copied as it is, and only the unit goes through the by-name match with its day
    // fallback.
    return AppSubscriptionAdditionalBackIssueUnlocks(
        count = count,
        unit = AppSubscriptionAdditionalBackIssueUnlocksUnit.values()
            .find { it.name == unit.rawValue } ?: AppSubscriptionAdditionalBackIssueUnlocksUnit.DAY
    )
}
/**
 * Key and value are passed by position.
 */
internal fun AppSettingsFields.AppSetting.toAppSetting() =
    CatalogAppSetting(key, value)
internal fun LocalIssueDetailsConnectionFields.OnIssue.toDatabaseCatalogIssue(
    catalogPublication: DatabaseCatalogPublication = publication.toPublication()
): DatabaseCatalogIssue {
    // The release date becomes epoch milliseconds through the String.parseDate extension.
    val releaseDate = publicationDate.parseDate().time
    // Any access other than FREE counts as purchasable, HIDDEN included, so a hidden issue is both
    // purchasable and deleted on logout.
    val purchasable = access != com.raltalor.purple.android.catalog.type.Access.FREE
    val purchased = purchaseData.purchased
    // Purchase options unknown to the app are dropped.
    val purchasedBy = purchaseData.purchasedBy.mapNotNull { purchaseOption ->
        CatalogPurchaseOption.values().firstOrNull { it.name == purchaseOption.rawValue }
    }.toSet()
    // Always false, so every row built here has isComingSoon false.
    val isLatest = false
    // Only HIDDEN access marks the row for deletion on logout.
    val isHidden = access == com.raltalor.purple.android.catalog.type.Access.HIDDEN
    // Only the first property with this key counts, and its value must be exactly the lowercase
    // text true. For example, True, a missing property or a later duplicate set to true all give
    // false.
    val shareIconDisabled =
        properties.map { it.propertyFields }
            .firstOrNull { it.key == "contentShareIconDisabled" }
            ?.value == "true"
    // publicationId comes from the GraphQL publication, while publication is the
    // catalogPublication argument, which defaults to a conversion of that same publication but can
    // be supplied by the caller.
    return DatabaseCatalogIssue(
        id = id,
        version = version,
        name = name,
        alias = alias,
        externalId = externalId,
        type = IssueType.ISSUE,
        contentLength = contentLength,
        publicationDate = releaseDate,
        isPurchasable = purchasable,
        isPurchased = purchased,
        purchasedBy = purchasedBy,
        productId = productId,
        publicationId = publication.id,
        isComingSoon = isLatest,
        deleteOnLogout = isHidden,
        contentShareIconDisabled = shareIconDisabled,
        properties = properties
            .associate { it.propertyFields.toPropertyPair() },
        publication = catalogPublication,
        issueContents = issueResources.resources.map {
            // The resources are linked to the full issue through issueId and leave previewIssueId
            // null. The preview conversion does the opposite.
            it.issueResourceFields.toIssueContent(id)
        }
    )
}
private fun AppStatusQuery.OnAppAvailable.toCatalogConfig(): ConfigStatus.Available {
    // Wraps the dynamic resources, entitlement config and sharing config of an available app into
    // ConfigStatus.Available. toConfig checks this branch first.
    return ConfigStatus.Available(
        AppConfig(
            resourcesConfig = appAvailableFields.config.dynamicResources.toConfigPair(),
            entitlement = appAvailableFields.config.entitlementConfig,
            sharingConfig = appAvailableFields.config.sharingConfig,
        )
    )
}
private fun IssueResourceFields.toIssueContent(
    issueId: String? = null,

    previewIssueId: String? = null
): DatabaseCatalogIssueContent {
    // Callers set exactly one owner. toDatabaseCatalogIssue passes issueId, and the preview
    // conversion passes previewIssueId by name.
    return DatabaseCatalogIssueContent(
        id = id,
        url = url,
        contentLength = contentLength,
        type = when (type) {
            // Only CONTENT_BUNDLE keeps its own type, and every other resource type, unknown
            // values included, becomes ASSET.
            CatalogResourceType.CONTENT_BUNDLE -> CatalogIssueContentType.CONTENT_BUNDLE
            else -> CatalogIssueContentType.ASSET
        },
        issueId = issueId,
        previewIssueId = previewIssueId
    )
}

fun RedirectFilter.toRedirectFilterInput(): RedirectFilterInput {
    // Uses the argument form of toPresentOptional, unlike the receiver form used elsewhere, and
    // otherwise follows the same recursive pattern for the and and or lists.
    return RedirectFilterInput(
        toPresentOptional(and?.map { it.toRedirectFilterInput() }),
        toPresentOptional(or?.map { it.toRedirectFilterInput() }),
        toPresentOptional(id?.toStringOperations()),
        toPresentOptional(identifier?.toStringOperations()),
        toPresentOptional(type?.toRedirectTypeFilterInput())
    )
}
private fun Access.toCatalogAccess(): com.raltalor.purple.android.catalog.type.Access {
    // Converts by enum constant name through fromRawValue.
    return com.raltalor.purple.android.catalog.type.Access.fromRawValue(name)
}
fun ContentTypeFilter.toContentTypeFilterInput(): ContentTypeFilterInput {
    // The content type converts by name through toCatalogContentType, and both fields are wrapped
    // as optionals.
    return ContentTypeFilterInput(
        toPresentOptional(negated),
        toPresentOptional(value.toCatalogContentType())
    )
}
// Redirects of a type unknown to the app give null.
fun PathSegmentFields.OnRedirectMatch.toRedirectMatch(): CatalogRedirectMatch? {
    // The local type is null for an unknown redirect type. The whole match then becomes null, and
    // toCatalogLookup's mapNotNull removes it.
    val type = redirectMatchFields.redirectType.toRedirectType()
    return if (type != null) {
        CatalogRedirectMatch(
            id = redirectMatchFields.id,
            identifier = redirectMatchFields.identifier,
            redirectType = type,
            target = redirectMatchFields.target,
            statusCode = redirectMatchFields.statusCode
        )
    } else {
        null
    }
}
fun AccessFilter.toAccessFilterInput(): AccessFilterInput {
    // The negation flag and the converted access level are wrapped, in that order, into a
    // BooleanFilter input under its local alias.
    return AccessFilterInput(
        toPresentOptional(negated),
        toPresentOptional(value.toCatalogAccess())

    )
}
fun PublicationProductFields.OnContentsCompletionProduct.toContentsCompletionProduct(
    publications: Map<String, PublicationProductPublication>,
    publicationProductMetadataFields: PublicationProductMetadataFields
): ContentsCompletionProduct {
    // The arguments are positional. purchased and includesLatestContent come from the
    // completion-product fragment, and everything else comes from the shared product metadata. The
    // thumbnails are read twice, once as plain kind-to-URL strings and once as full thumbnail
    // objects.
    return ContentsCompletionProduct(
        publicationProductMetadataFields.id,
        publicationProductMetadataFields.name,
        publicationProductMetadataFields.description,
        publicationProductMetadataFields.hidden,
        publicationProductMetadataFields.productId,
        contentsCompletionProductFields.purchased,
        publicationProductMetadataFields.index,
        contentsCompletionProductFields.includesLatestContent,
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        publicationProductMetadataFields.properties.associate { it.propertyFields.toPropertyPair() },
        publications
    )
}
private fun com.raltalor.purple.android.catalog.type.RedirectType.toRedirectType(): RedirectType? {
    // Returns null rather than a fallback when no RedirectType name matches the raw value. Both
    // redirect converters rely on that null to skip the entry.
    return RedirectType.values().firstOrNull { it.name == rawValue }
}
private fun RedirectType.toCatalogRedirectType(): com.raltalor.purple.android.catalog.type.RedirectType {
    // Converts by constant name through fromRawValue for the redirect-type filter input.
    return com.raltalor.purple.android.catalog.type.RedirectType.fromRawValue(name)
}
fun AppSubscriptionMetadataFields.CurrentReceiptInfo.toCurrentReceiptInfo(): CurrentReceiptInfo {
    // Only the auto-resume date is optional. A receipt without one gives a null auto-resume date,
    // while the expiration date must always parse.
    return CurrentReceiptInfo(
        isTrialPeriod,
        isIntroOfferPeriod,
        parseDate(expirationDate).time,
        autoResumeDate?.let { parseDate(it) }?.time,
        autoRenewing
    )
}
fun RedirectTypeFilter.toRedirectTypeFilterInput(): RedirectTypeFilterInput {
    // Both the negation flag and the converted redirect type go through the argument form of
    // toPresentOptional.
    return RedirectTypeFilterInput(
        toPresentOptional(negated),
        toPresentOptional(value.toCatalogRedirectType())
    )
}
fun AppSettingFilter.toNavigationItem(): AppSettingFilterInput {
    // Builds the app-setting filter, where the and and or lists recurse and the key condition goes
    // through toStringOperations.
    return AppSettingFilterInput(
        toPresentOptional(and?.map { it.toNavigationItem() }),
        toPresentOptional(or?.map { it.toNavigationItem() }),
        toPresentOptional(key?.toStringOperations())
    )
}
fun RelevanceComparator.toRelevanceComparatorInput(): RelevanceComparatorInput {
    // The direction is required, so it is passed unwrapped.
    return RelevanceComparatorInput(direction.toCatalogDirection())

}
fun PublicationProductFields.OnRepeatablePurchaseProduct.toRepeatablePurchaseProduct(
    publications: Map<String, PublicationProductPublication>,
    publicationProductMetadataFields: PublicationProductMetadataFields
): RepeatablePurchaseProduct {
    // Mirrors toContentsCompletionProduct but has no purchased or includesLatestContent arguments.
    // Everything comes from the shared metadata fragment, plus the publications map.
    return RepeatablePurchaseProduct(
        publicationProductMetadataFields.id,
        publicationProductMetadataFields.name,
        publicationProductMetadataFields.description,
        publicationProductMetadataFields.hidden,
        publicationProductMetadataFields.productId,
        publicationProductMetadataFields.index,
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        publicationProductMetadataFields.properties.associate { it.propertyFields.toPropertyPair() },
        publications
    )
}

suspend fun TaxonomyFields.toTaxonomyPage(transform: suspend (TaxonomyFields.Taxonomy) -> CatalogTaxonomy): CatalogPage<CatalogTaxonomy> {
    // Each edge's taxonomy goes through transform, one at a time and in order.
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) { edges.map { transform(it.taxonomy) } }
}

fun IssueStatus.toIssueState(issueId: String): CatalogIssueState {
        // downloading is true only while the download is QUEUED or DOWNLOADING. A failed or
        // finished download is not counted as downloading.
        val isLoading = downloadState in listOf(IssueDownloadState.QUEUED, IssueDownloadState.DOWNLOADING)
        // The when covers every install state. The five intermediate states collapse into
        // INCOMPLETE, while TEMPORARILY_UNAVAILABLE is reported the same as NOT_INSTALLED.
        val issueInstallState = when (installState) {
            IssueInstallState.NOT_INSTALLED -> CatalogIssueInstallState.NOT_INSTALLED
            IssueInstallState.PARTIALLY_INSTALLED, IssueInstallState.INDEXING_QUEUED, IssueInstallState.INDEXING_FAILED, IssueInstallState.INDEXING, IssueInstallState.INCOMPLETE -> CatalogIssueInstallState.INCOMPLETE
            IssueInstallState.COMPLETELY_INSTALLED -> CatalogIssueInstallState.COMPLETE
            IssueInstallState.TEMPORARILY_UNAVAILABLE -> CatalogIssueInstallState.NOT_INSTALLED
        }
        // A fully installed issue always reports 100 whatever the download progress holds. For
        // example, a progress of 40 becomes 100, while a partial install at 40 stays 40.
        val progress = if (installState == IssueInstallState.COMPLETELY_INSTALLED) {
            100
        } else {
            downloadProgress
        }
        // An indexing failure is checked before a download failure, but both read the same
        // failureCause. For example, a FAILED download with cause NETWORK gives NETWORK, and
        // INDEXING_FAILED with no cause gives UNKNOWN.
        val stateError = if (installState == IssueInstallState.INDEXING_FAILED) {
            failureCause.toStateError()
        } else if (downloadState == IssueDownloadState.FAILED) {
            failureCause.toStateError()
        } else {
            null
        }

        return CatalogIssueState(
            issueId = issueId,
            installState = issueInstallState,
            updateAvailable = updateAvailable,
            downloading = isLoading,

            progress = progress,
            error = stateError
        )
    }


/**
 * The kind is the map key, so when callers build a map with associate, a later thumbnail of the
 * same kind replaces an earlier one.
 */
fun ThumbnailFields.toStringPair(): Pair<String, String> = kind to url

// A missing cause is reported as an unknown error.
fun IssueDownloadFailedCause?.toStateError(): CatalogIssueStateError = when (this) {
    // Each known cause maps to the error of the same name. Because the receiver is nullable, the
    // when also needs a null branch, which the UNKNOWN mapping covers.
    IssueDownloadFailedCause.NETWORK -> CatalogIssueStateError.NETWORK
    IssueDownloadFailedCause.INSUFFICIENT_SPACE -> CatalogIssueStateError.INSUFFICIENT_SPACE
    IssueDownloadFailedCause.PAYMENT_REQUIRED -> CatalogIssueStateError.PAYMENT_REQUIRED
    IssueDownloadFailedCause.NOT_FOUND -> CatalogIssueStateError.NOT_FOUND
    IssueDownloadFailedCause.UNKNOWN -> CatalogIssueStateError.UNKNOWN
    null -> CatalogIssueStateError.UNKNOWN
}

private suspend fun ThumbnailsData.Thumbnail.toIssueSearchResult(
    issueStateLoader: suspend (publicationId: String, issueName: String, pageCount: Int) -> CatalogIssueState
): IssueSearchResult {
    // The issue fragments are read through thumbnailFields.issue, and the page hits are read from
    // the same thumbnailFields further down.
    val issueFields = this@toIssueSearchResult.thumbnailFields.issue
    val contentMetadataFields = issueFields.contentMetadataFields
    val contentPurchaseDataFields = issueFields.contentPurchaseDataFields
    val issueMetadataFields = issueFields.issueMetadataFields
    val publicationId = contentMetadataFields.publication.id
    val issueName = contentMetadataFields.id
    val pageCount = contentMetadataFields.version
    // issueName holds the content id and pageCount holds the version, so the loader gets the same
    // triple that toCatalogIssue passes.
    val state = issueStateLoader(publicationId, issueName, pageCount)
    // The preview issue only exists when the issue has a preview content length.
    val contentLength = issueMetadataFields.previewContentLength
    val previewIssue = if (contentLength != null) {
        val previewState = issueStateLoader(publicationId, issueName.toPreviewId(), pageCount)
        // previewContentLength is converted with toLong before toIssuePreview, which takes a Long
        // length.
        toIssuePreview(previewState, contentLength.toLong(), contentMetadataFields, issueMetadataFields)
    } else {
        null
    }
    val issue = toIssue(
        state, previewIssue, contentMetadataFields,
        contentPurchaseDataFields, issueMetadataFields
    )
    val pagesEdges = this@toIssueSearchResult.thumbnailFields.pagesConnection.edges
    // One PageHit is made per edge, in edge order, and the list is pre-sized to the edge count.
    // Every field is copied from the edge's page hit without change.
    val pages = buildList(pagesEdges.size) {
        for (edge in pagesEdges) {
            add(
                PageHit(
                    excerpt = edge.pageHit.excerpt,
                    pageIndex = edge.pageHit.pageIndex,
                    pageNumber = edge.pageHit.pageNumber,
                    pageLabel = edge.pageHit.pageLabel,
                    pageTitle = edge.pageHit.pageTitle,
                    elementAlias = edge.pageHit.elementAlias
                )
            )
        }
    }
    return IssueSearchResult(
        issue = issue,
        pageHits = pages
    )
}

fun ThumbnailFields.toCatalogEntryPair(): Pair<String, CatalogThumbnail> {
    val typeId = this@toCatalogEntryPair.kind
    val url = this@toCatalogEntryPair.url
    // Properties go in through put, so for a duplicate key the last value wins, the same as
    // associate elsewhere.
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
    // The kind is both the key and part of the value, which keeps the map in line with
    // toStringPair's keys.
    return Pair<String, CatalogThumbnail>(typeId, thumbnail)
}

private fun MenusFields.Menu.toMenu(): CatalogMenu {
    val id = this.id
    val name = this.name
    // Menu properties follow the last-wins rule for duplicate keys.
    val properties = buildMap(this@toMenu.properties.size) {
        for (property in this@toMenu.properties) {
            val pair = property.propertyFields.toPropertyPair()
            put(pair.first, pair.second)
        }
    }
    // menuItems stays null when GraphQL sends none, and is not turned into an empty list. Items
    // keep their server order.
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
    // Converts by constant name through safeValueOf. It is shared by the taxonomy, authors and
    // content-list filters.
    return com.raltalor.purple.android.catalog.type.ListOperation.safeValueOf(this.name)
}

fun PublicationProducts.UnlockableContent.toUnlockableContent(): UnlockableContent {
    val id = this@toUnlockableContent.id
    val name = this@toUnlockableContent.name
    // The publication date becomes epoch milliseconds.
    val date = this@toUnlockableContent.publicationDate.parseDate().time
    val productId = this@toUnlockableContent.productId
    val parentId = this@toUnlockableContent.publicationId
    // metadata holds kind-to-URL strings and is passed as thumbnails, while the thumbnails map
    // holds full CatalogThumbnail objects and is passed as thumbnailsExtended.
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
        publicationDate = date,
        productId = productId,
        publicationId = parentId,
        thumbnails = metadata,
        thumbnailsExtended = thumbnails
    )
}

private fun MenuItemsFields.toMenuItem(): CatalogMenuItem {
    // Both maps are built with put, so for a duplicate property key or thumbnail kind the last
    // entry wins.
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

    // sortIndex and parentId are copied as they are, so any ordering or tree building is left to
    // the consumer.
    return CatalogMenuItem(
        id = id,
        sortIndex = sortIndex,
        parentId = parentId,
        url = url,
        name = name,
        title = title,
        description = description,
        target = target,
        cssClasses = cssClasses,
        properties = properties,
        thumbnailsExtended = thumbnails
    )
}

fun CatalogFilter.toPageNode(): CatalogFilterInput {
    // coalesce is the imported toPresentOptional under an alias, so these lines wrap values the
    // same way the other converters do.
    val and = this@toPageNode.and?.map { it.toPageNode() }.coalesce()
    val or = this@toPageNode.or?.map { it.toPageNode() }.coalesce()

    val name = this@toPageNode.name?.toStringOperations().coalesce()
    val properties = this@toPageNode.properties?.toCatalogContentMetadata().coalesce()
    // The menu filter input takes four positional arguments: and, or, name and properties.
    return CatalogFilterInput(and, or, name, properties)
}

suspend fun <T> PageInfoFields.toCatalogPage(totalCount: Int?, block: suspend () -> List<T>): CatalogPage<T> {
    // A missing end cursor becomes the empty string, so every page carries a non-null cursor.
    // Callers must use hasNextPage, not the cursor, to tell whether more data exists.
    val cursor = endCursor ?: ""
    // The block runs after the page info is read and may suspend, for example while loading issue
    // states.
    val list = block()
    return CatalogPage(hasNextPage, totalCount, cursor, list)
}

suspend fun MenusFields.toMenusPage(): CatalogPage<CatalogMenu> {
    // Builds exactly one menu per edge through toMenu, in edge order.
    return this@toMenusPage.pageInfo.pageInfoFields.toCatalogPage(this@toMenusPage.totalCount) {
        buildList(this@toMenusPage.edges.size) {
            for (edge in this@toMenusPage.edges) {
                add(edge.menu.toMenu())
            }
        }
    }
}

private fun ContentFields.OnPost.toContentFields(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields

): CatalogPost {
    // Uses the post's own metadata fragment together with the shared fragments that
    // toCatalogContent passes in.
    return toPost(contentMetadataFields, contentPurchaseDataFields, this@toContentFields.postMetadataFields)
}

fun LookupPathSegmentQuery.LookupPathSegment.toCatalogLookup(): PathSegmentLookupResult {
    // The path segment's identifier is copied as it is, and every match goes through the
    // conversion below.
    return PathSegmentLookupResult(
        pathSegmentFields.identifier,
        // the first match variant that converts to a non-null result is used
        pathSegmentFields.matches.mapNotNull {
            // Because each step uses an elvis, a content or redirect match of an unknown type
            // yields null and falls through to the next branch. If every branch gives null,
            // mapNotNull drops the match.
            it.onTaxonomyMatch?.toCatalogTaxonomyMatch()
                ?: it.onCollectionMatch?.toPublicationRef()
                ?: it.onContentMatch?.toContentItem()
                ?: it.onRedirectMatch?.toRedirectMatch()
        }
    )
}

private fun PostSearchResultFields.Post.toCatalogContent(): CatalogPost {
    // Converts a searched post with the same toPost used for content and bundle posts.
    return toPost(this.contentMetadataFields, this.contentPurchaseDataFields, this.postMetadataFields)
}

private fun PostSearchResultFields.toCatalogContentItem(): PostSearchResult {
    // The excerpt is copied as it is, and the post is converted through toPost.
    return PostSearchResult(
        excerpt = this.excerpt,
        post = this.post.toCatalogContent()

    )
}

private fun PostBlocksFields.toCatalogIssue(): CatalogPostBlock {
    // The block's children, sequence and level are copied as the server sends them, and the tree
    // is not rebuilt here.
    return CatalogPostBlock(
        id = this.id,
        type = this.type,
        properties = this.properties.associate { it.propertyFields.toPropertyPair() },
        parentId = this.parentId,
        children = this.children,
        sequence = this.sequence,
        level = this.level,
        html = this.html
    )
}

private fun app.catalog.graphql2.PostSearchResult.toCatalogContentItemWrapper(): PostSearchResult {
    // Unwraps the result fragment and delegates to toCatalogContentItem.
    return this.postSearchResultFields.toCatalogContentItem()
}

suspend fun PublicationFields.Publication.toCatalogPublication(
    block: suspend (PublicationFields.Publication) -> Page<Identifiable>?,
): CatalogPublication {
    // The publication type goes through toPublicationType, where UNKNOWN__ becomes KIOSK. contents
    // is whatever block returns for this publication, which may be null.
    return CatalogPublication(
        id = this.publicationMetadataFields.id,
        externalId = this.publicationMetadataFields.externalId,
        name = this.publicationMetadataFields.name,
        description = this.publicationMetadataFields.description,
        type = this.publicationMetadataFields.type.toPublicationType(),
        index = this.publicationMetadataFields.index,
        language = this.publicationMetadataFields.language,
        currentContentId = this.publicationMetadataFields.currentContentId,
        properties = this.publicationMetadataFields.properties.associate { it.propertyFields.toPropertyPair() },
        thumbnails = this.publicationMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        thumbnailsExtended = this.publicationMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        contents = block(this),
    )
}

/**
 * No check for an existing prefix is made, so applying this twice gives preview_preview_abc, which
 * one call to removePreviewPrefix does not fully undo.
 */
fun String.toPreviewId() = "preview_$this"

private fun ContentPurchaseDataFields.PurchaseDataEntry.toCatalogPurchaseInfo(): PurchaseData {
    // Purchase options the app does not know are dropped, and toSet removes repeats. For example,
    // two identical known options plus one unknown one give a set of one.
    return PurchaseData(
        purchased = this.purchased,
        purchasedBy = this.purchasedBy.mapNotNull { item -> CatalogPurchaseOption.values().firstOrNull { item.rawValue == it.name } }.toSet()
    )
}

fun PropertyFilter.toCatalogContentMetadata(): CatalogContentMetadata {
    // The key is required and passed as it is, while every other field is wrapped. Both operations
    // convert by name.
    return CatalogContentMetadata(
        key = this.key,
        keyOperation = this.keyOperation?.toCatalogStringOperation().toPresentOptional(),
        value = this.value.toPresentOptional(),
        operation = this.operation?.toCatalogStringOperation().toPresentOptional(),
        values = this.values.toPresentOptional(),
        negated = this.negated.toPresentOptional(),
    )
}

fun ResourceFields.toCatalogResource(): CatalogResource {
    // The id, length, URL and properties are copied as they are.
    return CatalogResource(
        id = this.id,
        // every type other than a content bundle is treated as an asset
        type = if (this.type == CatalogResourceType.CONTENT_BUNDLE) ResourceType.CONTENT_BUNDLE else ResourceType.ASSET,
        contentLength = this.contentLength,
        url = this.url,
        properties = this.properties.associate { it.propertyFields.toPropertyPair() },
    )
}

fun PropertyFields.toPropertyPair(): Pair<String, String> {
    // Supplies the pairs that associate and put calls throughout this file collect into maps.
    return this.key to this.value
}

suspend fun TaxonomyFields.Taxonomy.toCatalogTaxonomy(
    block: suspend (TaxonomyFields.ContentsConnection) -> Page<Identifiable>,
): CatalogTaxonomy {
    // block is called only when the contents connection is present. Otherwise contents is null and
    // block is never called.
    return CatalogTaxonomy(
        id = this.taxonomyMetadataFields.id,
        name = this.taxonomyMetadataFields.name,
        description = this.taxonomyMetadataFields.description,
        internalId = this.taxonomyMetadataFields.internalId,
        type = this.taxonomyMetadataFields.type,
        parentId = this.taxonomyMetadataFields.parentId,
        thumbnails = this.taxonomyMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        thumbnailsExtended = this.taxonomyMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        properties = this.taxonomyMetadataFields.properties.associate { it.propertyFields.toPropertyPair() },
        seoMetadata = this.taxonomyMetadataFields.seoMetadata?.associate { it.seoFields.toSeoPair() },
        contents = this.contentsConnection?.let { block(it) },
    )
}

fun PropertySort.toPropertySortInput(): PropertySortInput {
    // All three fields are required: the direction and value type convert by name, and the key is
    // copied.
    return PropertySortInput(
        direction = this.direction.toCatalogDirection(),
        key = this.key,
        valueType = this.valueType.toCatalogPropertyValueType(),
    )
}

private fun TaxonomySummaryFields.toTaxonomy(): TaxonomySummary {
    // seoMetadata is null-filtered before associate, so null entries in the list are skipped
    // instead of failing. A null list stays null.
    return TaxonomySummary(
        id = this.id,
        internalId = this.internalId,
        name = this.name,
        type = this.type,
        parentId = this.parentId,
        properties = this.properties.associate { it.propertyFields.toPropertyPair() },
        seoMetadata = this.seoMetadata?.filterNotNull()?.associate { it.seoFields.toSeoPair() },
    )
}

fun PublicationSort.toCatalogPreviewContent(): PublicationSortInput {
    // Each of the three sorts is optional, and a null sort becomes an empty optional.
    return PublicationSortInput(
        currentContentPublicationDate = this.currentContentPublicationDate?.toDirectionField().toPresentOptional(),
        index = this.index?.toIntComparator().toPresentOptional(),
        property = this.property?.toPropertySortInput().toPresentOptional(),
    )
}

private fun PropertyValueType.toCatalogPropertyValueType(): com.raltalor.purple.android.catalog.type.PropertyValueType {
    // Converts by constant name through fromRawValue.
    return com.raltalor.purple.android.catalog.type.PropertyValueType.fromRawValue(this.name)
}

private suspend fun ElementsConnectionFields.Element2.toElement(
    issueStateLoader: suspend (String, String, Int) -> CatalogIssueState,
): ContentElement? {
    // Returns null for any element that is not a content element, which toElementsPage then drops.
    return this.onContentElement?.toContentElement(issueStateLoader)
}


/**
 * Produces the same input type as toCollectionFilterInput, because both aliases name
 * app.catalog.query.CollectionFilter. This one uses named arguments and recurses into itself.
 */
fun CollectionFilter.toCatalogCategory(): CatalogCategory {
    return CatalogCategory(
        andClauses = this.and?.map { it.toCatalogCategory() }.toPresentOptional(),
        orClauses = this.or?.map { it.toCatalogCategory() }.toPresentOptional(),
        idFilter = this.id?.toStringOperations().toPresentOptional(),
        nameFilter = this.name?.toStringOperations().toPresentOptional(),
        propertiesFilter = this.properties?.toCatalogContentMetadata().toPresentOptional(),
    )
}

/**
 * Each field uses the transform form of toPresentOptional, so a null field becomes Optional.Absent
 * without the transform running. The sixth argument is always Optional.Absent.
 */
fun PublicationFilterInput.toLayoutModel(): PublicationFilter =
    PublicationFilter(
        and.toPresentOptional { map { it.toLayoutModel() } },
        or.toPresentOptional { map { it.toLayoutModel() } },
        contents.toPresentOptional(PublicationContentsInput::toPageSection),
        id.toPresentOptional { toStringOperations() },
        language.toPresentOptional { toStringOperations() },
        Optional.Absent,
        properties.toPresentOptional { toCatalogContentMetadata() },
        type.toPresentOptional { toStateSummary() },
    )

fun PublicationProductsConnectionFields.PublicationProduct.toPublicationProduct(): CatalogProduct? {
    // Publications are keyed by id. For a duplicate id the later publication replaces the earlier
    // one.
    val publications = this.publicationProductsPublication.publications
        .associateBy(
            keySelector = { it.id },
            valueTransform = { it.toPublicationItems(it.id) },
        )
    // The same metadata fragment and publications map go to whichever product variant is present.
    val metadataFields = this.publicationProductMetadataFields
    // Falls back to the repeatable purchase variant when the completion variant yields nothing
    return this.onContentsCompletionProduct?.toContentsCompletionProduct(
        publications = publications,
        publicationProductMetadataFields = metadataFields,
    ) ?: this.onRepeatablePurchaseProduct?.toRepeatablePurchaseProduct(
        publications = publications,
        publicationProductMetadataFields = metadataFields,
    )
}

fun PathSegmentFields.OnCollectionMatch.toPublicationRef(): CatalogCollectionMatch {
    // Copies the collection match's id and name. Unlike content and redirect matches, this
    // conversion cannot give null.
    return CatalogCollectionMatch(
        id = this.collectionMatchFields.id,
        name = this.collectionMatchFields.name,
    )
}

suspend fun CollectionsConnectionFields.toPage(convertEdge: suspend (CollectionsConnectionFields.Edge) -> CatalogCollection): Page<CatalogCollection> {

    // The page info is read before the edges so that toCatalogPage receives it first.
    val pageInfo = this.pageInfo.pageInfoFields
    return pageInfo.toCatalogPage(this.totalCount) {
        // Every edge goes through convertEdge, and nothing is dropped.
        this.edges.map { edge -> convertEdge(edge) }
    }
}

fun PublicationProductFilterInput.toNavigationItem(): PublicationProductFilter {
    // The and and or lists recurse. The third, fifth and sixth slots are always Optional.Absent,
    // and the hidden and purchased flags both convert through toIdFilter.
    return PublicationProductFilter(
        and.toPresentOptional { map { it.toNavigationItem() } },
        or.toPresentOptional { map { it.toNavigationItem() } },
        Optional.Absent,
        hidden.toPresentOptional { toIdFilter() },
        Optional.Absent,
        Optional.Absent,
        productId.toPresentOptional { toStringOperations() },
        properties.toPresentOptional { toCatalogContentMetadata() },
        purchased.toPresentOptional { toIdFilter() },
        type.toPresentOptional { toSubscriptionState() },
    )
}

fun ContentComparatorInput.toAccessInfo(): ContentComparator {
    // All four sorts are optional and pass through the transform form of toPresentOptional, so a
    // null sort never runs its converter.
    return ContentComparator(
        index.toPresentOptional { toIntComparator() },
        name.toPresentOptional { toSortOrder() },
        property.toPresentOptional { toPropertySortInput() },
        publicationDate.toPresentOptional { toDirectionField() },
    )
}

fun PublicationProducts.Publication.toPublicationItems(publicationId: String): PublicationProductPublication {
    // Each unlockable content is converted in edge order.
    val contents = this.unlockableContentsConnection.edges.map { it.unlockableContent.toUnlockableContent() }
    // The count comes from the connection's totalCount, not from the list size, so it can exceed
    // the number of items on this page.
    return PublicationProductPublication(publicationId, contents, this.unlockableContentsConnection.totalCount)
}

private suspend fun ElementsConnectionFields.OnContentElement.toContentElement(issueStateLoader: suspend (appId: String, issueId: String, index: Int) -> CatalogIssueState): ContentElement? {
    // Elements without resolvable content are skipped
    return this.contentElementFields.content?.contentFields?.toCatalogContent(issueStateLoader)?.let { content ->
        ContentElement(
            content.id,
            "CONTENT",
            this.contentElementFields.sortIndex,
            content,
        )
    }
}

private fun PublicationProductType.toPublicationProductType(): com.raltalor.purple.android.catalog.type.PublicationProductType {
    // The mapping is not by name: REPEATABLE_ISSUE_PURCHASE becomes REPEATABLE_CONTENT_PURCHASE
    // and BACK_ISSUE_COMPLETION becomes CONTENTS_COMPLETION. UNKNOWN maps to UNKNOWN__.
    return when (this) {
        PublicationProductType.REPEATABLE_ISSUE_PURCHASE -> com.raltalor.purple.android.catalog.type.PublicationProductType.REPEATABLE_CONTENT_PURCHASE
        PublicationProductType.BACK_ISSUE_COMPLETION -> com.raltalor.purple.android.catalog.type.PublicationProductType.CONTENTS_COMPLETION
        PublicationProductType.UNKNOWN -> com.raltalor.purple.android.catalog.type.PublicationProductType.UNKNOWN__
    }
}

fun PublicationProductTypeFilterInput.toSubscriptionState(): PublicationProductTypeFilter {
    // Inside the lambda, this is the filter's value, so the conversion runs only when a value is
    // present.
    return PublicationProductTypeFilter(
        negated = this.negated.toPresentOptional(),
        value = this.value.toPresentOptional { this.toPublicationProductType() },
    )
}

fun EntitlementFields.OnEntitlementError?.toEntitlementErrorCode(): EntitlementError.Code {
    // A null receiver or a missing code both give a null code here, which matches no constant and
    // so yields UNKNOWN.
    val code = this?.code?.rawValue
    return EntitlementError.Code.values().firstOrNull { it.name == code } ?: EntitlementError.Code.UNKNOWN
}

fun PublicationContentListContentFilterInput.toPublicationOperation(): ContentListContentFilter {
    // The operation is optional, while the value is required and converts through toSectionItem.
    return ContentListContentFilter(
        operation = operation.toPresentOptional { toCatalogListOperation() },
        value = this.value.toSectionItem(),
    )
}

suspend fun PublicationProductsConnectionFields.toPublicationProductsPage(): Page<CatalogProduct> {
    val pageInfo = this.pageInfo.pageInfoFields
    // Products with neither variant fragment convert to null and are dropped, while totalCount
    // still reports the server's figure.
    return pageInfo.toCatalogPage(this.totalCount) {
        this.edges.mapNotNull { edge -> edge.publicationProduct.toPublicationProduct() }
    }
}

fun ContentFilterInput.toSectionItem(): ContentFilter {
    // Arguments are positional, so each position must match the ContentFilter input constructor.
    // Five slots are always Optional.Absent whatever the model holds. The publication sub-filter
    // goes through toLayoutModel, and the taxonomies slot through toTaxonomyListFilterInput.
    return ContentFilter(
        and.toPresentOptional { map { it.toSectionItem() } },
        or.toPresentOptional { map { it.toSectionItem() } },
        access.toPresentOptional { toAccessFilterInput() },
        alias.toPresentOptional { toStringOperations() },
        authors.toPresentOptional { toOperationFilter() },
        bundleType.toPresentOptional { toBundleTypeFilterInput() },
        Optional.Absent,
        contentType.toPresentOptional { toContentTypeFilterInput() },
        Optional.Absent,
        externalId.toPresentOptional { toStringOperations() },
        id.toPresentOptional { toStringOperations() },
        Optional.Absent,
        Optional.Absent,
        postType.toPresentOptional { toStringOperations() },
        productId.toPresentOptional { toStringOperations() },
        properties.toPresentOptional { toCatalogContentMetadata() },
        publication.toPresentOptional(PublicationFilterInput::toLayoutModel),
        publicationDate.toPresentOptional { toDateOperation() },
        purchased.toPresentOptional { toIdFilter() },
        Optional.Absent,
        taxonomies.toPresentOptional { toTaxonomyListFilterInput() },
    )
}

fun EntitlementFields.OnEntitlementUserData.toEntitlementGrant(): EntitlementResult {
    // Copies the access token, refresh token and roles from the user-data branch.
    return EntitlementResult(
        accessToken = this.accessToken,
        refreshToken = this.refreshToken,
        roles = this.roles,
    )
}

fun PublicationContentsInput.toPageSection(): ContentListFilter {
    // The content and size conditions pass through the transform form of toPresentOptional by
    // function reference, so a null condition is absent.
    return ContentListFilter(
        content = this.content.toPresentOptional(PublicationContentListContentFilterInput::toPublicationOperation),
        negated = this.negated.toPresentOptional(),
        size = this.size.toPresentOptional(IntFilter::toIntFilterInput),
    )
}

private fun com.raltalor.purple.android.catalog.type.PublicationType.toPublicationType(): PublicationType {
    // KIOSK and CHANNEL map by meaning, and the when covers every constant, UNKNOWN__ included.
    return when (this) {
        com.raltalor.purple.android.catalog.type.PublicationType.KIOSK -> PublicationType.KIOSK
        com.raltalor.purple.android.catalog.type.PublicationType.CHANNEL -> PublicationType.CHANNEL
        // Unknown publication types are treated as kiosks
        com.raltalor.purple.android.catalog.type.PublicationType.UNKNOWN__ -> PublicationType.KIOSK
    }
}

fun EntitlementFields.toEntitlement(): EntitlementResult {
    // A response without user data always throws EntitlementError. If the error branch is also
    // missing, the code is UNKNOWN and the message is null.
    return this.onEntitlementUserData?.toEntitlementGrant() ?: throw EntitlementError(
        code = this.onEntitlementError.toEntitlementErrorCode(),
        message = this.onEntitlementError?.message,
    )
}

fun PathSegmentFields.OnContentMatch.toContentItem(): CatalogContentMatch? {
    // Returns null when the content type is unknown. toCatalogLookup then tries the redirect
    // branch before dropping the match.
    return this.contentMatchFields.contentType.toGraphqlContentType()?.let { type ->
        CatalogContentMatch(
            id = this.contentMatchFields.id,
            contentType = type,
            postType = this.contentMatchFields.postType,
        )
    }
}

private fun AppStatusQuery.OnAppUnavailable.toConfigSource() =
    ConfigStatus.Forbidden(this.appUnavailableFields.reason)

private fun AppAvailableFields.DynamicResources.toConfigPair() = ResourcesConfig(
    url = url,
    lastModified = lastModified
)

private fun AppStatusQuery.OnAppUpdateRequired.toConfigEntry() = ConfigStatus.UpdateRequired(
    this.appUpdateRequiredFields.updateUrl
)

fun LocalIssueDetailsConnectionFields.OnIssue.toIssueContent(
    issue: DatabaseCatalogIssue,
    previewContentLength: Long
): DatabaseCatalogPreviewIssue {
    // The preview id is derived from the full issue's id. For example, abc gives preview_abc.
    val previewIssueId = issue.id.toPreviewId()
    // The preview shares the full issue's id, publication id and publication object, and holds the
    // issue itself. The version comes from the GraphQL issue. Its resources come from
    // previewResources and are linked only through previewIssueId.
    return DatabaseCatalogPreviewIssue(
        previewIssueId,
        version,
        previewContentLength,
        issue.id,
        issue.publication.id,
        issue.publication,
        issue,
        issueResources.previewResources.map { it.issueResourceFields.toIssueContent(previewIssueId = previewIssueId) }
    )
}

private fun AppAvailableFields.SharingConfig.toSharingConfig() = SharingConfig(
    contentUrlTemplate = this.contentUrlTemplate,
    appUrlTemplate = this.appUrlTemplate
)

private fun BundleType.toCatalogBundleType() = CatalogBundleType.safeValueOf(
    this.name
)

private fun StringOperation.toCatalogStringOperation() = CatalogStringOperation.safeValueOf(
    this.name
)

private fun DateOperation.toCatalogDateOperation() = CatalogDateOperation.fromRawValue(
    this.name
)

fun SearchField.toSearchField() = CatalogSearchField.fromRawValue(
    this.name
)

private fun Direction.toCatalogDirection() = CatalogDirection.fromRawValue(
    this.name
)

private fun LocalIssueDetailsConnectionFields.Publication.toPublication() = DatabaseCatalogPublication(
    id = this.id,
    name = this.name,
    type = this.type.toPublicationType(),
    tocPageLabelsEnabled = this.tocSettings.pageLabelsEnabled,
    tocStyle = CatalogPublicationTocStyle.values().firstOrNull {
        // The TOC style is matched by name, and an unknown style falls back to SMALL.
        it.name == this.tocSettings.style.rawValue
    } ?: CatalogPublicationTocStyle.SMALL,
    properties = this.properties
        .associate { it.propertyFields.toPropertyPair() }
)

suspend fun CatalogFragment.toSearchResultsPage(
    transform: suspend (app.catalog.graphql2.ContentSearchResult) -> SearchResult?
): Page<SearchResult> = pageInfo.pageInfoFields.toCatalogPage(totalCount) {
    // transform runs per edge, and results it cannot convert are left out.
    edges.mapNotNull { transform(it) }
}

/**
 * Both operation and value are optional, and the operation converts by name.
 */
fun StringFilter.toStringOperations() = CatalogStringFilter(
    negated = negated.toPresentOptional(),
    operation = this.operation?.toCatalogStringOperation().toPresentOptional(),
    value = this.value.toPresentOptional(),
    values = this.values.toPresentOptional()
)

/**
 * Unlike negated and operation, the date value is passed unwrapped.
 */
fun DateFilter.toDateOperation() = CatalogDateFilter(
    negated = this.negated.toPresentOptional(),
    operation = this.operation?.toCatalogDateOperation().toPresentOptional(),
    value = this.value
)

/**
 * Only the direction is carried, and it converts by name.
 */
fun DateComparator.toDirectionField() = CatalogDateComparator(
    direction = direction.toCatalogDirection()
)

fun AuthorsFilter.toOperationFilter(): CatalogAuthorsFilter {
    // The name and email conditions reuse the string filter conversion, and the list operation
    // converts by name.
    return CatalogAuthorsFilter(
        negated = this.negated.toPresentOptional(),
        operation = this.operation?.toCatalogListOperation().toPresentOptional(),
        name = this.name?.toStringOperations().toPresentOptional(),
        email = this.email?.toStringOperations().toPresentOptional()
    )
}

fun BooleanFilter.toIdFilter() =
    BundleIdFilter(value)

fun StringComparator.toSortOrder() =
    CatalogStringComparator(
        direction = this.direction.toCatalogDirection()
    )

/**
 * Precedence is available, then update required, then unavailable; if none of the branches is
 * present the result is ConfigStatus.Offline.
 */
fun AppStatusQuery.AppStatus.toConfig(): ConfigStatus =
    this.onAppAvailable?.toCatalogConfig() ?: (this.onAppUpdateRequired?.toConfigEntry()
        ?: (this.onAppUnavailable?.toConfigSource()) ?: ConfigStatus.Offline)

fun AppSubscriptionsConnectionFields.Subscription.toSubscription(): AppSubscription {
    // The subscription type falls back to AUTORENEWABLE and the duration to ONE_MONTH when their
    // raw values match no constant. currentReceiptInfo is null when there is no current receipt.
    return AppSubscription(
        id = this.appSubscriptionMetadataFields.metadataId,
        name = this.appSubscriptionMetadataFields.title,
        description = this.appSubscriptionMetadataFields.description,
        type = SubscriptionType.values().find {
            it.name == this.appSubscriptionMetadataFields.subscriptionType.rawValue
        } ?: SubscriptionType.AUTORENEWABLE,
        duration = SubscriptionDuration.values().find {
            it.name == this.appSubscriptionMetadataFields.duration.rawValue
        } ?: SubscriptionDuration.ONE_MONTH,
        hidden = this.appSubscriptionMetadataFields.isHidden,
        productId = this.appSubscriptionMetadataFields.productId,
        purchased = this.appSubscriptionMetadataFields.isPurchased,
        unlocksAllContentDuringPeriod = this
            .appSubscriptionMetadataFields
            .isUnlocksAllContentDuringPeriod,
        additionalUnlocks = this
            .appSubscriptionMetadataFields
            .additionalUnlocks
            .toBackIssueUnlocks(),
        eligibilityInfo = this.appSubscriptionMetadataFields
            .eligibilityInfo
            .toEligibilityInfo(),
        currentReceiptInfo = this.appSubscriptionMetadataFields
            .currentReceiptInfo
            ?.toCurrentReceiptInfo(),
        historicReceiptInfo = this.appSubscriptionMetadataFields
            .historicReceiptInfo
            .toLinkInfo(),
        publications = this.publications.associate {
            // Each publication entry is keyed by its id and reuses the subscription-level
            // unlocksAllContentDuringPeriod flag, so every publication of one subscription gets
            // the same value.
            it.id to PublicationSubscription(
                publicationId = it.id,
                unlocksAllContentDuringPeriod = this
                    .appSubscriptionMetadataFields
                    .isUnlocksAllContentDuringPeriod
            )
        },
        thumbnails = this.appSubscriptionMetadataFields
            .thumbnails
            .associate { it.thumbnailFields.toStringPair() },
        thumbnailsExtended = this.appSubscriptionMetadataFields
            .thumbnails
            .associate { it.thumbnailFields.toCatalogEntryPair() },
        properties = this.appSubscriptionMetadataFields
            .properties
            .associate { it.propertyFields.toPropertyPair() }
    )
}

suspend fun ElementsConnectionFields.toElementsPage(
    resolveContent: suspend (String, String, Int) -> CatalogIssueState
): Page<ContentItem> = pageInfo.pageInfoFields.toCatalogPage(totalCount) {
    // Elements that are not content, or whose content cannot be converted, are dropped.
    // resolveContent is the issue-state loader passed down to each element.
    edges.mapNotNull { it.element.toElement(resolveContent) }
}

private fun app.catalog.graphql2.ContentSearchResultItem.toSection(): BundleSearchResult? {
    // A bundle of an unknown type makes the whole result null. In a kept result, null posts are
    // skipped.
    val catalogBundle = this.bundleSearchResult.bundle.toSearchResultBundle() ?: return null
    return BundleSearchResult(
        bundle = catalogBundle,
        posts = this.bundleSearchResult.posts.mapNotNull { it?.postSearchResultFields?.toCatalogContentItem() })

}

/**
 * Delegates to the String.parseDate extension. Callers take .time from the result to get epoch
 * milliseconds.
 */
fun parseDate(date: String): Date = date.parseDate()

/**
 * Lets callers pass the value as an argument, and delegates to the imported receiver-form
 * toPresentOptional.
 */
fun <T> toPresentOptional(value: T): Optional<T> = value.toPresentOptional()

/**
 * The transform runs only on a non-null receiver, and Optional.presentIfNotNull makes a null
 * receiver or a null result Absent. For example, a null list gives Absent, while an empty list
 * gives a present empty list.
 */
fun <T, R> T?.toPresentOptional(transform: T.() -> R): Optional<R> = Optional.presentIfNotNull(this?.transform())

/**
 * The SEO key and value become the pair that seoMetadata maps collect.
 */
fun app.catalog.graphql2.SeoField.toSeoPair(): Pair<String, String> = key to value

/**
 * Keeps the name and email, in that order.
 */
fun app.catalog.graphql2.AuthorsFields.toLinkPair(): CatalogAuthor = CatalogAuthor(name, email)

fun app.catalog.model.IntComparator.toIntComparator(): app.catalog.query.IntComparator =
    app.catalog.query.IntComparator(direction.toCatalogDirection())

fun AppSubscriptionMetadataFields.HistoricReceiptInfo.toLinkInfo(): HistoricReceiptInfo =
    HistoricReceiptInfo(hadPurchased, hadTrial, hadIntroductoryPricing)

fun app.catalog.model.PropertyFilter.toCatalogCategoryTree(): app.catalog.query.PropertyFilter =
    app.catalog.query.PropertyFilter(
        andFilters = and?.map { it.toCatalogCategoryTree() }.toPresentOptional(),
        orFilters = or?.map { it.toCatalogCategoryTree() }.toPresentOptional(),
        key = key?.toStringOperations().toPresentOptional()
    )

fun app.catalog.model.CollectionComparator.toCollectionComparatorInput(): app.catalog.query.CollectionComparator =
    app.catalog.query.CollectionComparator(
        name = name?.toSortOrder().toPresentOptional(),
        property = property?.toPropertySortInput().toPresentOptional()
    )

fun app.catalog.model.TaxonomyComparator.toPageLinks(): app.catalog.query.TaxonomyComparator =
    app.catalog.query.TaxonomyComparator(
        id = id?.toSortOrder().toPresentOptional(),
        name = name?.toSortOrder().toPresentOptional(),
        property = property?.toPropertySortInput().toPresentOptional()
    )

fun app.catalog.model.IssuePageComparator.toPageReferences(): app.catalog.query.IssuePageComparator =
    app.catalog.query.IssuePageComparator(
        index = index?.toIntComparator().toPresentOptional(),
        relevance = relevance?.toRelevanceComparatorInput().toPresentOptional()
    )

fun app.catalog.model.SubscriptionComparator.toSubscriptionSortInput(): app.catalog.query.BundleSort =
    app.catalog.query.BundleSort(
        index = index?.toIntComparator().toPresentOptional(),
        property = property?.toPropertySortInput().toPresentOptional()
    )
