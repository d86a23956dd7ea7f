package com.raltalor.purple.android.catalog.graphql

import com.raltalor.purple.android.config.ConfigValue
import app.catalog.graphql2.AppAvailableFields
import app.catalog.graphql2.AppSubscriptionsConnectionFields
import app.catalog.graphql2.BundleSearchResult
import app.catalog.graphql2.BundleSummaryFields
import app.catalog.graphql2.CollectionsConnectionFields
import app.catalog.graphql2.ContentFields
import app.catalog.graphql2.ContentMetadataFields
import app.catalog.graphql2.ContentPurchaseDataFields
import fragment.EligibilityInfoFields
import app.catalog.graphql2.PathSegmentFields
import fragment.TaxonomySearchFields
import input.AvailabilityFilterInput
import input.BundleTypeFilterInput
import input.CollectionFilterInput
import input.IntFilterInput
import input.ProductFilterInput
import input.SubscriptionFilterInput
import input.TaxonomyFilterInput
import input.TaxonomyListContentFilterInput
import input.TaxonomyListFilterInput
import app.catalog.model.AppSubscription
import model.AvailabilityFilter
import app.catalog.model.BundleSummary
import model.BundleTypeFilter
import app.catalog.model.CatalogBundle
import app.catalog.model.CatalogCollection
import model.CatalogContent
import catalog.CatalogIssue
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogTaxonomyMatch
import model.CollectionFilter
import model.CollectionPathSegment
import model.ContentPathSegment
import model.EligibilityInfo
import model.IntFilter
import app.catalog.model.Page
import model.ProductFilter
import app.catalog.model.SubscriptionFilter
import model.TaxonomyFilter
import model.TaxonomyListContentFilter
import model.TaxonomyListFilter
import model.toPresentOptional
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import app.catalog.graphql2.BundleMetadataFields
import fragment.IssueMetadataFields
import fragment.PostMetadataFields
import app.catalog.graphql2.PublicationFields
import app.catalog.graphql2.RedirectFields
import fragment.SearchResultFields
import input.ContentSearchResultComparator
import input.PublicationTypeFilter
import app.catalog.model.BundledContent
import app.catalog.model.CatalogPost
import app.catalog.model.CatalogPublication
import app.catalog.model.CatalogRedirect
import model.ContentSearchSorting
import app.catalog.model.DefaultCatalogIssue
import app.catalog.model.DefaultCatalogPreviewIssue
import model.PublicationType2
import app.catalog.model.SearchResult
import model.parseDate
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.ResourceType
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.ConfigHolder
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogIssueContent
import app.catalog.db.DatabaseCatalogPublication
import app.catalog.graphql2.AppSettingsFields
import app.catalog.graphql2.AppSubscriptionMetadataFields
import app.catalog.graphql2.ContentsConnection2
import app.catalog.graphql2.IssueResourceFields
import app.catalog.graphql2.LocalIssueDetailsConnectionFields
import fragment.PublicationProductFields
import fragment.PublicationProductMetadataFields
import app.catalog.graphql2.RedirectConnection
import fragment.RedirectMatchFields
import app.catalog.model.AccessFilter
import model.AppSettingFilter
import app.catalog.model.AppSubscriptionAdditionalBackIssueUnlocks
import app.catalog.model.CatalogAppSetting
import app.catalog.model.CatalogRedirectMatch
import model.ContentTypeFilter
import app.catalog.model.ContentsCompletionProduct
import model.CurrentReceiptInfo
import app.catalog.model.PublicationProductPublication
import model.RedirectFilter
import model.RedirectTypeFilter
import model.RelevanceComparator
import app.catalog.model.RepeatablePurchaseProduct
import query.AccessFilterInput
import query.AppSettingFilterInput
import query.ContentTypeFilterInput
import query.RedirectFilterInput
import query.RedirectTypeFilterInput
import query.RelevanceComparatorInput
import com.raltalor.purple.android.content.IssueDownloadFailedCause
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.IssueInstallState
import downloads.IssueStatus
import inputs.CatalogFilterInput
import inputs.ContentQueryInput
import models.CatalogFilter
import app.catalog.model.CatalogMenu
import app.catalog.model.CatalogMenuItem
import models.CatalogPage
import app.catalog.model.CatalogTaxonomy
import app.catalog.model.CatalogThumbnail
import models.ContentQuery
import app.catalog.model.IssueSearchResult
import app.catalog.model.PageHit
import models.UnlockableContent
import models.coalesce
import models.parseDate
import operations.IssueSearchQuery
import app.catalog.graphql2.MenuItemsFields
import operations.MenusFields
import operations.PageInfoFields
import app.catalog.graphql2.PublicationProducts
import app.catalog.graphql2.TaxonomyFields
import operations.ThumbnailFields
import com.raltalor.purple.android.catalog.LookupPathSegmentQuery
import app.catalog.graphql2.CatalogFragment
import app.catalog.graphql2.ElementsConnectionFields
import app.catalog.graphql2.PostBlocksFields
import app.catalog.graphql2.PostSearchResultFields
import fragment.PropertyFields
import app.catalog.graphql2.ResourceFields
import app.catalog.graphql2.TaxonomySummaryFields
import input.CatalogCategory
import input.CatalogContentMetadata
import input.ContentSortInput
import input.NameFilterInput
import input.PropertySortInput
import input.PublicationSortInput
import kotlin.Pair
import app.catalog.model.CatalogPostBlock
import app.catalog.model.CatalogResource
import app.catalog.model.ContentElement
import model.ContentSort
import app.catalog.model.Identifiable
import model.NameFilter
import app.catalog.model.PathSegmentLookupResult
import app.catalog.model.PostSearchResult
import model.PropertyFilter
import model.PropertySort
import model.PublicationSort
import app.catalog.model.PurchaseData
import app.catalog.model.TaxonomySummary
import com.apollographql.apollo3.api.Optional
import app.catalog.graphql2.EntitlementFields
import app.catalog.graphql2.PublicationProductsConnectionFields
import app.catalog.model.CatalogCollectionMatch
import app.catalog.model.CatalogContentMatch
import app.catalog.model.CatalogProduct
import model.ContentComparatorInput
import model.ContentFilterInput
import app.catalog.model.EntitlementResult
import model.ListFilterInput
import model.PublicationContentListContentFilterInput
import model.PublicationContentsInput
import model.PublicationFilterInput
import model.PublicationProductFilterInput
import model.PublicationProductTypeFilterInput
import query.ContentComparator
import query.ContentFilter
import query.ContentListContentFilter
import query.ContentListFilter
import query.PublicationFilter
import query.PublicationProductFilter
import query.PublicationProductTypeFilter
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.type.BundleType as CatalogBundleType
import com.raltalor.purple.android.catalog.type.DateOperation as CatalogDateOperation
import com.raltalor.purple.android.catalog.type.Direction as CatalogDirection
import com.raltalor.purple.android.catalog.type.SearchField as CatalogSearchField
import com.raltalor.purple.android.catalog.type.StringOperation as CatalogStringOperation
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.config.ResourcesConfig
import app.catalog.graphql2.SharingConfig
import app.catalog.db.DatabaseCatalogPreviewIssue
import input.BundleIdFilter
import input.CatalogAuthorsFilter
import input.CatalogDateComparator
import input.CatalogDateFilter
import input.CatalogStringComparator
import input.CatalogStringFilter
import model.AuthorsFilter
import app.catalog.model.BooleanFilter
import model.BundleSearchResult
import model.CatalogAppSubscription
import model.CatalogPublicationSubscription
import app.catalog.model.ContentItem
import model.DateComparator
import model.DateFilter
import model.Element
import app.catalog.model.StringComparator
import model.StringFilter

fun BundleTypeFilter.toBundleTypeFilterInput(): BundleTypeFilterInput {
    return BundleTypeFilterInput(
        negate.toPresentOptional(),
        type.toInputBundleType().toPresentOptional()
    )
}

fun PathSegmentFields.OnCollection.toCollectionPathSegment(): CollectionPathSegment {
    // The CollectionPathSegment constructor takes slug before name, the opposite of
    // ContentPathSegment.
    return CollectionPathSegment(slug, name, id)
}

fun ProductFilter.toProductFilterInput(): ProductFilterInput {
    // Each null field is still wrapped with toPresentOptional, so it is sent as an explicit null
    // rather than being left out of the input.
    return ProductFilterInput(
        availability?.toAvailabilityFilterInput().toPresentOptional(),
        date?.toDateFilterInput().toPresentOptional()
    )
}

// Unknown access values fall back to FREE
private fun com.raltalor.purple.android.catalog.type.Access.toAccess(): Access {
    // Matching compares the enum name with the raw server value, so the comparison is case
    // sensitive and any mismatch becomes FREE.
    return Access.values().firstOrNull { it.name == rawValue } ?: Access.FREE
}

private fun AppAvailableFields.OnAvailable.toAvailableConfigValue(): ConfigValue.Available {
    return ConfigValue.Available
}

fun CollectionFilter.toCollectionFilterInput(): CollectionFilterInput {
    // Nested and/or filters are converted recursively; a null list is passed as a null optional,
    // while an empty list stays an empty list.
    return CollectionFilterInput(
        and?.map { it.toCollectionFilterInput() }.toPresentOptional(),
        or?.map { it.toCollectionFilterInput() }.toPresentOptional(),
        name?.toStringFilterInput().toPresentOptional(),
        properties?.toPropertyFilterInput().toPresentOptional(),
        kind?.toKindFilterInput().toPresentOptional(),
        access?.toAccessFilterInput().toPresentOptional()
    )
}

private fun EligibilityInfoFields.toEligibilityInfo(): EligibilityInfo {
    return EligibilityInfo(groupId, productId)
}

private fun AppAvailableFields.OnUnavailable.toUnavailableConfigValue(): ConfigValue.Unavailable {
    return ConfigValue.Unavailable(title, url, message, buttonText)
}

suspend fun toSubscriptionPage(connectionFields: AppSubscriptionsConnectionFields): Page<AppSubscription> =
    connectionFields.pageInfo.pageInfoFields.toCatalogPage(connectionFields.totalCount) {
        // Each edge is mapped in order, so the page keeps the server ordering; an empty edges list
        // gives an empty page that still carries totalCount.
        connectionFields.edges.map {
            it.node.toAppSubscription()
        }
    }

private fun BundleSearchResult.OnBundle.toSearchResultBundle(): CatalogBundle {
    return createCatalogBundle(contentMetadataFields, contentPurchaseDataFields, bundleMetadataFields)
}

// Without any availability information the value is unknown
private fun AppAvailableFields.Availability?.toConfigValue(): ConfigValue {
    // onAvailable is checked before onUnavailable, so if both were set the value would be
    // Available; a null receiver skips both and yields Unknown.
    return this?.onAvailable?.toAvailableConfigValue()
        ?: this?.onUnavailable?.toUnavailableConfigValue()
        ?: ConfigValue.Unknown
}

fun SubscriptionFilter.toSubscriptionFilterInput(): SubscriptionFilterInput {
    return SubscriptionFilterInput(
        start?.toSubscriptionComparatorInput().toPresentOptional(),
        end?.toSubscriptionComparatorInput().toPresentOptional(),
        date?.toDateFilterInput().toPresentOptional()
    )
}

private fun ContentFields.OnBundle.toCatalogBundle(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields
): CatalogBundle {
    return createCatalogBundle(contentMetadataFields, contentPurchaseDataFields, bundleMetadataFields)
}

fun PathSegmentFields.OnContent.toContentPathSegment(): ContentPathSegment {
    // The ContentPathSegment constructor takes name before slug, the opposite of
    // CollectionPathSegment.
    return ContentPathSegment(name, slug, id)
}

fun TaxonomyFilter.toTaxonomyFilterInput(): TaxonomyFilterInput {
    return TaxonomyFilterInput(
        and?.map { it.toTaxonomyFilterInput() }.toPresentOptional(),
        or?.map { it.toTaxonomyFilterInput() }.toPresentOptional(),
        comparator?.toTaxonomyComparatorInput().toPresentOptional(),
        id?.toStringFilterInput().toPresentOptional(),
        name?.toStringFilterInput().toPresentOptional(),
        key?.toStringFilterInput().toPresentOptional(),
        parent?.toStringFilterInput().toPresentOptional(),
        properties?.toPropertyFilterInput().toPresentOptional(),
        value?.toStringFilterInput().toPresentOptional()
    )
}

// Returns null when the bundle type is not known to the app
private fun BundleSummaryFields.toBundleSummary(): BundleSummary? {
    // Matching is by enum name, so a server type whose name has no counterpart in BundleType drops
    // the summary rather than failing.
    val bundleType = BundleType.values().firstOrNull { it.name == type.name }
    return bundleType?.let { BundleSummary(id, it) }
}

fun AvailabilityFilter.toAvailabilityFilterInput(): AvailabilityFilterInput {
    return AvailabilityFilterInput(value.toInputAvailability())
}

private fun TaxonomyListFilter.toTaxonomyListFilterInput(): TaxonomyListFilterInput {
    return TaxonomyListFilterInput(
        operation?.toInputListOperation().toPresentOptional(),
        filter.toTaxonomyFilterInput()
    )
}

suspend fun CollectionsConnectionFields.Collection1.toCatalogCollection(
    issueStateLoader: suspend (String, String, Int?) -> CatalogIssueState
): CatalogCollection {
    val collectionId = collectionsMetadataFields.id
    val collectionName = collectionsMetadataFields.name

    // associate keeps the last pair for a repeated key, so duplicate property keys silently
    // collapse to one entry.
    val properties = collectionsMetadataFields.properties.associate {
        it.propertyFields.toPropertyPair()
    }

    // A missing elements connection gives a null page instead of an empty one, which keeps "not
    // requested" apart from "no elements".
    val elementsPage = elementsConnection?.elementsConnectionFields?.toElementsPage(issueStateLoader)
    return CatalogCollection(
        collectionId,
        collectionName,
        properties,
        elementsPage
    )
}

fun IntFilter.toIntFilterInput(): IntFilterInput {
    return IntFilterInput(
        negate.toPresentOptional(),
        operation?.toInputIntOperation().toPresentOptional(),
        value
    )
}

private fun TaxonomyListContentFilter.toTaxonomyListContentFilterInput(): TaxonomyListContentFilterInput {
    return TaxonomyListContentFilterInput(
        listFilter?.toTaxonomyListFilterInput().toPresentOptional(),
        value.toPresentOptional(),
        count?.toIntFilterInput().toPresentOptional()
    )
}

suspend fun ContentFields.toCatalogContent(
    issueStateLoader: suspend (String, String, Int?) -> CatalogIssueState
): CatalogContent? {
    // The first non-null branch wins, in the order issue, post, bundle; when none of onIssue,
    // onPost or onBundle is set, the result is null and the caller gets no content.
    return onIssue?.toCatalogIssue(contentMetadataFields, contentPurchaseDataFields, issueStateLoader)
        ?: onPost?.toCatalogPost(contentMetadataFields, contentPurchaseDataFields)
        ?: onBundle?.toCatalogBundle(contentMetadataFields, contentPurchaseDataFields)
}

private fun IntOperation.toInputIntOperation(): com.raltalor.purple.android.catalog.type.IntOperation {
    // The local enum is mapped to the generated type by its name, which relies on both enums
    // keeping identical constant names.
    return com.raltalor.purple.android.catalog.type.IntOperation.safeValueOf(name)
}

fun TaxonomySearchFields.Match.toCatalogTaxonomyMatch(): CatalogTaxonomyMatch {
    return CatalogTaxonomyMatch(
        id = taxonomyFields.id,
        name = taxonomyFields.name,
        parentId = taxonomyFields.parentId,
        description = taxonomyFields.description,
        slug = taxonomyFields.slug
    )
}

suspend fun ContentFields.OnIssue.toCatalogIssue(
    contentMetadataFields: ContentMetadataFields,
    contentPurchaseDataFields: ContentPurchaseDataFields,
    issueStateLoader: suspend (String, String, Int?) -> CatalogIssueState
): CatalogIssue {
    val issueMetadataFields = issueMetadataFields
    val publicationId = contentMetadataFields.publication.id
    val issueId = contentMetadataFields.id
    val version = contentMetadataFields.version
    // The main issue state is loaded before the preview state, so each issue makes one loader
    // call, or two when contentLength is present; both calls share publicationId and version.
    val issueState = issueStateLoader(publicationId, issueId, version)
    // a preview issue only exists if the issue has a content length
    val previewIssue = issueMetadataFields.contentLength?.let { contentLength ->
        val previewIssueState =
            issueStateLoader(publicationId, issueId.toPreviewId(), version)
        // The preview issue is built from its own loaded state, keyed by the preview form of
        // issueId, and is passed to createCatalogIssue as null when contentLength is null.
        createPreviewIssue(previewIssueState, contentLength, contentMetadataFields, issueMetadataFields)
    }
    return createCatalogIssue(
        issueState,
        previewIssue,
        contentMetadataFields,
        contentPurchaseDataFields,
        issueMetadataFields
    )
}

fun String.removePreviewPrefix(): String {
    // Only a leading "preview_" is removed, once; a string without that prefix is returned
    // unchanged.
    return removePrefix("preview_")
}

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

// Contents the block can't convert are left out of the page.
internal suspend fun ContentsConnection2.toContentsPage(
    block: suspend (ContentsConnection2.Content) -> CatalogContent?
): Page<CatalogContent> {
    // The page keeps the server's totalCount, so it can exceed the number of items once
    // unconvertible contents are dropped.
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        edges.mapNotNull { block(it.node) }
    }
}
// Redirects that can't be converted are left out of the page.
internal suspend fun RedirectConnection.toRedirectsPage(): Page<CatalogRedirect> {
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        edges.mapNotNull {
            it.onRedirectConnectionEdge.onRedirectConnectionEdge1.toRedirect()
        }
    }
}
internal suspend fun AppSettingsFields.toAppSettingsPage(): Page<CatalogAppSetting> {
    return pageInfo.pageInfoFields.toCatalogPage(totalCount) {
        // Unlike contents and redirects, every setting edge is converted and none is dropped.
        edges.map { it.node.toAppSetting() }
    }
}
// Unknown units fall back to days.
internal fun AppSubscriptionMetadataFields.AdditionalUnlocks.toBackIssueUnlocks(): AppSubscriptionAdditionalBackIssueUnlocks {
    return AppSubscriptionAdditionalBackIssueUnlocks(
        count = count,
        unit = AppSubscriptionAdditionalBackIssueUnlocksUnit.values()
            .find { it.name == unit.rawValue } ?: AppSubscriptionAdditionalBackIssueUnlocksUnit.DAY
    )
}
internal fun AppSettingsFields.AppSetting.toAppSetting() =
    CatalogAppSetting(key, value)
internal fun LocalIssueDetailsConnectionFields.OnIssue.toIssue(
    catalogPublication: DatabaseCatalogPublication = publication.toPublication()
): DatabaseCatalogIssue {
    // The publication date string must parse; .time takes the value out of the parsed date.
    val releaseDate = parseDate(publicationDate).time
    // Anything not FREE counts as purchasable, so HIDDEN issues are purchasable too.
    val purchasable = access != com.raltalor.purple.android.catalog.type.Access.FREE
    // The purchased flag is taken as sent. It is not derived from purchasedBy, which can be empty
    // after unknown options are dropped.
    val purchased = purchaseData.purchased
    // Purchase options unknown to the app are dropped.
    val purchasedBy = purchaseData.purchaseOptions.mapNotNull { purchaseOption ->
        CatalogPurchaseOption.values().firstOrNull { it.name == purchaseOption.rawValue }
    }.toSet()
    // The latest-issue flag is always false here, whatever the server sends.
    val isLatest = false
    val isHidden = access == com.raltalor.purple.android.catalog.type.Access.HIDDEN
    // Only the exact string "true" disables the share icon. A missing property, or any other
    // value, leaves it enabled. If the key repeats, the first property with it decides.
    val shareIconDisabled =
        properties.map { it.propertyFields }
            .firstOrNull { it.key == "contentShareIconDisabled" }
            ?.value == "true"
    return DatabaseCatalogIssue(
        id = id,
        version = version,
        name = name,
        alias = alias,
        externalId = externalId,
        type = IssueType.ISSUE,
        nbLocalizations = contentLength,
        releaseDate = releaseDate,
        purchasable = purchasable,
        purchased = purchased,
        purchasedBy = purchasedBy,
        purchaseProductId = productId,
        publicationId = publication.publicationId,
        isLatest = isLatest,
        isHidden = isHidden,
        isShareDisabled = shareIconDisabled,
        properties = properties
            .associate { it.propertyFields.toPropertyPair() },
        publication = catalogPublication,
        contents = issueResources.resources.map {
            // Every resource is tied to this issue's id. previewIssueId stays null on this path.
            it.issueResourceFields.toIssueContent(id)
        }
    )
}
private fun AppStatusQuery.OnAppAvailable.toCatalogConfig(): ConfigHolder.Config {
    return ConfigHolder.Config(
        AppConfig(
            resources = appAvailableFields.config.dynamicResources.toResourcesConfig(),
            entitlement = appAvailableFields.config.entitlementConfig.toIssueState(),
            appMode = appAvailableFields.config.mode.toConfigMode()
        )
    )
}
private fun IssueResourceFields.toIssueContent(
    issueId: String,
    previewIssueId: String? = null
): DatabaseCatalogIssueContent {
    return DatabaseCatalogIssueContent(
        id = id,
        url = url,
        length = contentLength,
        type = when (type) {
            // Any type other than CONTENT_BUNDLE, including values unknown to the app, becomes an
            // asset.
            ResourceType.CONTENT_BUNDLE -> CatalogIssueContentType.CONTENT_BUNDLE
            else -> CatalogIssueContentType.ASSET
        },
        issueId = issueId,
        previewIssueId = previewIssueId
    )
}
/**
 * and/or sub-filters convert recursively, so nesting depth follows the input. Null fields are
 * passed through toPresentOptional rather than dropped here.
 */
fun RedirectFilter.toRedirectFilterInput(): RedirectFilterInput {
    return RedirectFilterInput(
        toPresentOptional(and?.map { it.toRedirectFilterInput() }),
        toPresentOptional(or?.map { it.toRedirectFilterInput() }),
        toPresentOptional(source?.toStringOperations()),
        toPresentOptional(target?.toStringOperations()),
        toPresentOptional(type?.toRedirectTypeFilterInput())
    )
}
private fun Access.toCatalogAccess(): com.raltalor.purple.android.catalog.type.Access {
    // Converts by enum name. Renaming a constant on either side changes what safeValueOf returns.
    return com.raltalor.purple.android.catalog.type.Access.safeValueOf(name)
}
fun ContentTypeFilter.toContentTypeFilterInput(): ContentTypeFilterInput {
    return ContentTypeFilterInput(
        toPresentOptional(negated),
        toPresentOptional(contentType.toCatalogContentType())
    )
}
// Redirects of a type unknown to the app give null.
fun RedirectMatchFields.Redirect.toRedirectMatch(): CatalogRedirectMatch? {
    val type = redirectFields.type.toRedirectType()
    // Redirects whose type is unknown to the app give null, so callers can skip them.
    return if (type != null) {
        CatalogRedirectMatch(
            source = redirectFields.source,
            target = redirectFields.target,
            type = type,
            priority = redirectFields.priority,
            description = redirectFields.description
        )
    } else {
        null
    }
}
fun AccessFilter.toAccessFilterInput(): AccessFilterInput {
    return AccessFilterInput(
        toPresentOptional(negated),
        toPresentOptional(access.toCatalogAccess())
    )
}
fun PublicationProductFields.OnContentsCompletionProduct.toContentsCompletionProduct(
    publications: Map<String, PublicationProductPublication>,
    publicationProductMetadataFields: PublicationProductMetadataFields
): ContentsCompletionProduct {
    // The arguments are positional. The completion flags sit between externalId and sortOrder, and
    // reordering would shift values into the wrong fields.
    return ContentsCompletionProduct(
        publicationProductMetadataFields.productId,
        publicationProductMetadataFields.name,
        publicationProductMetadataFields.description,
        publicationProductMetadataFields.enabled,
        publicationProductMetadataFields.externalId,
        completion.completeAll,
        publicationProductMetadataFields.sortOrder,
        completion.includeFuture,
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        publicationProductMetadataFields.properties.associate { it.propertyFields.toPropertyPair() },
        publications
    )
}
private fun com.raltalor.purple.android.catalog.type.RedirectType.toRedirectType(): RedirectType? {
    // Enum names must equal the server's raw values. A type with no match gives null and is not
    // mapped to a default.
    return RedirectType.values().firstOrNull { it.name == rawValue }
}
private fun RedirectType.toCatalogRedirectType(): com.raltalor.purple.android.catalog.type.RedirectType {
    // Converts by enum name, so the app's and the schema's constant names must stay identical.
    return com.raltalor.purple.android.catalog.type.RedirectType.safeValueOf(name)
}
fun AppSubscriptionMetadataFields.CurrentReceipt.toCurrentReceiptInfo(): CurrentReceiptInfo {
    // Only the expiration date is optional. A receipt without one gives a null expiration, while
    // the purchase date must always parse.
    return CurrentReceiptInfo(
        active,
        autoRenewing,
        parseDate(purchaseDate).time,
        expirationDate?.let { parseDate(it) }?.time,
        trial
    )
}
fun RedirectTypeFilter.toRedirectTypeFilterInput(): RedirectTypeFilterInput {
    return RedirectTypeFilterInput(
        toPresentOptional(negated),
        toPresentOptional(type.toCatalogRedirectType())
    )
}
/**
 * Same recursive shape as the redirect filter, with only a key condition at the leaves.
 */
fun AppSettingFilter.toAppSettingFilterInput(): AppSettingFilterInput {
    return AppSettingFilterInput(
        toPresentOptional(and?.map { it.toAppSettingFilterInput() }),
        toPresentOptional(or?.map { it.toAppSettingFilterInput() }),
        toPresentOptional(key?.toStringOperations())
    )
}
fun RelevanceComparator.toRelevanceComparatorInput(): RelevanceComparatorInput {
    return RelevanceComparatorInput(relevance.toRelevanceInput())
}
fun PublicationProductFields.OnRepeatablePurchaseProduct.toRepeatablePurchaseProduct(
    publications: Map<String, PublicationProductPublication>,
    publicationProductMetadataFields: PublicationProductMetadataFields
): RepeatablePurchaseProduct {
    // Same order as the completion product, but without the completion flags. sortOrder follows
    // externalId directly.
    return RepeatablePurchaseProduct(
        publicationProductMetadataFields.productId,
        publicationProductMetadataFields.name,
        publicationProductMetadataFields.description,
        publicationProductMetadataFields.enabled,
        publicationProductMetadataFields.externalId,
        publicationProductMetadataFields.sortOrder,
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        publicationProductMetadataFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        publicationProductMetadataFields.properties.associate { it.propertyFields.toPropertyPair() },
        publications
    )
}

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

fun LookupPathSegmentQuery.LookupPathSegment.toCatalogCollection(): PathSegmentLookupResult {
    return PathSegmentLookupResult(
        pathSegmentFields.identifier,
        // the first match variant that converts to a non-null result is used
        pathSegmentFields.matches.mapNotNull {
            // Each match carries at most one populated variant in practice. A match whose variant
            // is unknown or converts to null is skipped, so the result list can be shorter than
            // matches and may be empty.
            it.onPublicationInfoMatch?.toPublicationInfo()
                ?: it.onRootPublicationMatch?.toPublicationRootRef()
                ?: it.onContentMatch?.toCatalogContentMatch()
                ?: it.onRedirectMatch?.toRedirect()
        }
    )
}

private fun PostSearchResultFields.Post.toCatalogContent(): CatalogPost {
    return toPost(this.contentMetadataFields, this.contentPurchaseDataFields, this.postMetadataFields)
}

private fun PostSearchResultFields.toCatalogContentItem(): PostSearchResult {
    return PostSearchResult(
        excerpt = this.excerpt,
        item = this.post.toCatalogContent()
    )
}

private fun PostBlocksFields.toCatalogIssue(): CatalogPostBlock {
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

private fun CatalogFragment.Item.toCatalogContentItemWrapper(): PostSearchResult {
    return this.content.toCatalogContentItem()
}

suspend fun PublicationFields.Publication.toCatalogPublication(
    block: suspend (PublicationFields.Publication) -> Page<Identifiable>,
): CatalogPublication {
    return CatalogPublication(
        id = this.publicationDetailsFields.id,
        externalId = this.publicationDetailsFields.externalId,
        name = this.publicationDetailsFields.name,
        description = this.publicationDetailsFields.description,
        type = this.publicationDetailsFields.type.toPublicationType(),
        index = this.publicationDetailsFields.index,
        language = this.publicationDetailsFields.language,
        currentContentId = this.publicationDetailsFields.currentContentId,
        properties = this.publicationDetailsFields.properties.associate { it.propertyFields.toPropertyPair() },
        thumbnails = this.publicationDetailsFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        extendedThumbnails = this.publicationDetailsFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        content = block(this),
    )
}

/**
 * Example: "abc" becomes "preview_abc". Ids already prefixed get a second prefix.
 */
fun String.toPreviewId() = "preview_$this"

private fun ContentPurchaseDataFields.PurchaseDataEntry.toCatalogPurchaseInfo(): PurchaseData {
    return PurchaseData(
        purchased = this.purchased,
        purchaseOptions = this.purchaseOptions.mapNotNull { item -> CatalogPurchaseOption.values().firstOrNull { item.rawValue == it.name } }.toSet()
    )
}

fun PropertyFilter.toCatalogContentMetadata(): CatalogContentMetadata {
    return CatalogContentMetadata(
        key = this.key,
        keyOperation = this.keyOperation?.toCatalogStringOperation().toPresentOptional(),
        value = this.value.toPresentOptional(),
        valueOperation = this.valueOperation?.toCatalogStringOperation().toPresentOptional(),
        values = this.values.toPresentOptional(),
        excludedValues = this.excludedValues.toPresentOptional(),
    )
}

fun ResourceFields.toCatalogResource(): CatalogResource {
    return CatalogResource(
        id = this.id,
        // every type other than a content bundle is treated as an asset
        type = if (this.type == com.raltalor.purple.android.catalog.type.ResourceType.CONTENT_BUNDLE) ResourceType.CONTENT_BUNDLE else ResourceType.ASSET,
        contentLength = this.contentLength,
        url = this.url,
        properties = this.properties.associate { it.propertyFields.toPropertyPair() },
    )
}

fun PropertyFields.toPropertyPair(): Pair<String, String?> {
    return this.key to this.value
}

suspend fun TaxonomyFields.Taxonomy.toCatalogTaxonomy(
    block: suspend (TaxonomyFields.ContentsConnection) -> Page<Identifiable>,
): CatalogTaxonomy {
    return CatalogTaxonomy(
        id = this.taxonomyDetailsFields.id,
        name = this.taxonomyDetailsFields.name,
        description = this.taxonomyDetailsFields.description,
        code = this.taxonomyDetailsFields.code,
        type = this.taxonomyDetailsFields.type,
        language = this.taxonomyDetailsFields.language,
        thumbnails = this.taxonomyDetailsFields.thumbnails.associate { it.thumbnailFields.toStringPair() },
        extendedThumbnails = this.taxonomyDetailsFields.thumbnails.associate { it.thumbnailFields.toCatalogEntryPair() },
        properties = this.taxonomyDetailsFields.properties.associate { it.propertyFields.toPropertyPair() },
        seoMetadata = this.taxonomyDetailsFields.seoMetadata?.associate { it.seoFields.toSeoPair() },
        contents = this.contentsConnection?.let { block(it) },
    )
}

fun PropertySort.toPropertySortInput(): PropertySortInput {
    return PropertySortInput(
        direction = this.direction.toCatalogDirection(),
        key = this.key,
        valueType = this.valueType.toCatalogPropertyValueType(),
    )
}

private fun TaxonomySummaryFields.toCatalogCollectionMetadata(): TaxonomySummary {
    return TaxonomySummary(
        id = this.id,
        internalId = this.internalId,
        name = this.name,
        type = this.type,
        parentId = this.parentId,
        properties = this.properties.associate { it.propertyFields.toPropertyPair() },
        seoMetadata = this.seoMetadata?.associate { it.seoFields.toSeoPair() },
    )
}

fun NameFilter.toNameFilterInput(): NameFilterInput {
    return NameFilterInput(
        andFilters = this.andFilters?.map { it.toNameFilterInput() }.toPresentOptional(),
        orFilters = this.orFilters?.map { it.toNameFilterInput() }.toPresentOptional(),
        nameFilter = this.nameFilter?.toStringFilterInput().toPresentOptional(),
    )
}

fun PublicationSort.toPublicationSortInput(): PublicationSortInput {
    return PublicationSortInput(
        fieldSort = this.fieldSort?.toPublicationFieldSortInput().toPresentOptional(),
        propertySort = this.propertySort?.toPropertySortInput().toPresentOptional(),
    )
}

private fun PropertyValueType.toCatalogPropertyValueType(): com.raltalor.purple.android.catalog.type.PropertyValueType {
    // Conversion goes through the enum constant name, so the model and generated enums must keep
    // matching names; the fallback for an unknown name is whatever safeValueOf returns.
    return com.raltalor.purple.android.catalog.type.PropertyValueType.safeValueOf(this.name)
}

private suspend fun ElementsConnectionFields.Element2.toCatalogIssueState(
    issueStateLoader: suspend (String?, String, Int) -> CatalogIssueState,
): ContentElement? {
    // Only the content-element variant converts; any other element variant returns null, which
    // callers must expect.
    return this.onContentElement?.toContentElementAsync(issueStateLoader)
}

fun ContentSort.toContentSortInput(): ContentSortInput {
    return ContentSortInput(
        fieldSort = this.fieldSort?.toContentFieldSortInput().toPresentOptional(),
        metadataSort = this.metadataSort?.toMetadataSortInput().toPresentOptional(),
        propertySort = this.propertySort?.toPropertySortInput().toPresentOptional(),
    )
}

fun CollectionFilter.toCatalogCategory(): CatalogCategory {
    return CatalogCategory(
        andFilters = this.andFilters?.map { it.toCatalogCategory() }.toPresentOptional(),
        orFilters = this.orFilters?.map { it.toCatalogCategory() }.toPresentOptional(),
        idFilter = this.idFilter?.toStringFilterInput().toPresentOptional(),
        nameFilter = this.nameFilter?.toStringFilterInput().toPresentOptional(),
        propertiesFilter = this.propertiesFilter?.toCatalogContentMetadata().toPresentOptional(),
    )
}

/**
 * Positional arguments must follow the constructor's parameter order. The Optional.Absent
 * placeholder fills a field this input never sets.
 */
fun PublicationFilterInput.toLayoutModel(): PublicationFilter =
    PublicationFilter(
        and.toPresentOptional { map { it.toLayoutModel() } },
        or.toPresentOptional { map { it.toLayoutModel() } },
        publication.toPresentOptional(PublicationContentsInput::toPageSection),
        id.toPresentOptional { toStringOperations() },
        language.toPresentOptional { toStringOperations() },
        Optional.Absent,
        properties.toPresentOptional { toCatalogContentMetadata() },
        type.toPresentOptional { toStateSummary() },
    )

/**
 * Returns null when neither product variant is present or both converters yield null. Callers that
 * page results drop such products instead of failing.
 */
fun PublicationProductsConnectionFields.PublicationProduct.toPublicationProduct(): CatalogProduct? {
    // Publications are keyed by id. If two share an id, associateBy keeps the last one.
    val publications = this.publicationProductsPublication.publications
        .associateBy(
            keySelector = { it.id },
            valueTransform = { it.toPublicationItems(it.id) },
        )
    val metadataFields = this.publicationProductMetadataFields
    // Falls back to the repeatable purchase variant when the completion variant yields nothing
    return this.onContentsCompletionProduct?.toPublicationMetadataDetailed(
        publications = publications,
        metadata = metadataFields,
    ) ?: this.onRepeatablePurchaseProduct?.toPublicationMetadata(
        publications = publications,
        metadata = metadataFields,
    )
}

fun PathSegmentFields.OnCollectionMatch.toPublicationRef(): CatalogCollectionMatch {
    return CatalogCollectionMatch(
        id = this.collectionMatchFields.id,
        type = this.collectionMatchFields.type,
    )
}

/**
 * The edge converter is supplied by the caller and runs once per edge, in edge order. Every edge
 * must map to a collection, since no null filtering happens here.
 */
suspend fun CollectionsConnectionFields.toCollectionPage(convertEdge: suspend (CollectionsConnectionFields.Edge) -> CatalogCollection): Page<CatalogCollection> {
    val pageInfo = this.pageInfo.pageInfoFields
    return pageInfo.toPage(this.totalCount) {
        this.edges.map { edge -> convertEdge(edge) }
    }
}

/**
 * The three Optional.Absent placeholders keep the positional order aligned with the constructor
 * for fields the input does not carry.
 */
fun PublicationProductFilterInput.toNavigationItem(): PublicationProductFilter {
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

fun ContentComparatorInput.toContentComparator(): ContentComparator {
    return ContentComparator(
        intComparator.toPresentOptional { toIntComparator() },
        stringComparator.toPresentOptional { toStringComparator() },
        propertyComparator.toPresentOptional { toPropertyComparator() },
        dateComparator.toPresentOptional { toDateComparator() },
    )
}

/**
 * The total count comes from the server and may exceed the number of edges loaded here.
 */
fun PublicationProducts.Publication.toPublicationItems(publicationId: String): PublicationProductPublication {
    val contents = this.contents.edges.map { it.node.toProductContent() }
    return PublicationProductPublication(publicationId, contents, this.contents.totalCount)
}

/**
 * Returns null when the element has no content or its content cannot be converted. The element
 * type is fixed to "CONTENT", and the sort index is carried over unchanged.
 */
private suspend fun ElementsConnectionFields.OnContentElement.toContentElement(issueStateLoader: suspend (appId: String, issueId: String, index: Int) -> CatalogIssueState?): ContentElement? {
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

/**
 * Translates the filter's product type into the GraphQL schema enum. The names differ: issue
 * purchase maps to content purchase, and back-issue completion maps to contents completion.
 */
private fun PublicationProductType.toPublicationProductType(): com.raltalor.purple.android.catalog.type.PublicationProductType {
    return when (this) {
        PublicationProductType.REPEATABLE_ISSUE_PURCHASE -> com.raltalor.purple.android.catalog.type.PublicationProductType.REPEATABLE_CONTENT_PURCHASE
        PublicationProductType.BACK_ISSUE_COMPLETION -> com.raltalor.purple.android.catalog.type.PublicationProductType.CONTENTS_COMPLETION
        PublicationProductType.UNKNOWN -> com.raltalor.purple.android.catalog.type.PublicationProductType.UNKNOWN__
    }
}

/**
 * The value is converted only when present, so an absent value stays absent rather than being sent
 * as UNKNOWN__.
 */
fun PublicationProductTypeFilterInput.toSubscriptionState(): PublicationProductTypeFilter {
    return PublicationProductTypeFilter(
        negated = this.negated.toPresentOptional(),
        value = this.value.toPresentOptional { this.toPublicationProductType() },
    )
}

/**
 * Maps the error's raw code onto EntitlementError.Code by exact, case-sensitive name match. A null
 * receiver, a null code or a raw value with no matching constant all yield UNKNOWN, so new server
 * codes never throw here.
 */
fun EntitlementFields.OnEntitlementError?.toEntitlementErrorCode(): EntitlementError.Code {
    val code = this?.code?.rawValue
    return EntitlementError.Code.values().firstOrNull { it.name == code } ?: EntitlementError.Code.UNKNOWN
}

/**
 * The operation is optional, but the nested content filter is always converted and sent.
 */
fun PublicationContentListContentFilterInput.toPublicationOperation(): ContentListContentFilter {
    return ContentListContentFilter(
        operation = operation.toPresentOptional { toCatalogListOperation() },
        value = this.value.toContentFilter(),
    )
}

/**
 * Unlike toCollectionPage, products that convert to null are filtered out. The page can then hold
 * fewer items than the edges, while totalCount still reflects the server count.
 */
suspend fun PublicationProductsConnectionFields.toPublicationProductsPage(): Page<CatalogProduct> {
    val pageInfo = this.pageInfo.pageInfoFields
    return pageInfo.toPage(this.totalCount) {
        this.edges.mapNotNull { edge -> edge.publicationProduct.toPublicationProduct() }
    }
}

/**
 * This list is positional, so inserting or removing a field shifts every later argument. Each
 * Optional.Absent holds the slot of a filter field the input lacks.
 */
fun ContentFilterInput.toContentFilter(): ContentFilter {
    return ContentFilter(
        and.toPresentOptional { map { it.toContentFilter() } },
        or.toPresentOptional { map { it.toContentFilter() } },
        access.toPresentOptional { toAccessInfo() },
        alias.toPresentOptional { toStringOperations() },
        authors.toPresentOptional { toOperationFilter() },
        bundleType.toPresentOptional { toStatusPair() },
        Optional.Absent,
        contentType.toPresentOptional { toContentInfo() },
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
        taxonomies.toPresentOptional { toFilterSection() },
    )
}

fun EntitlementFields.OnEntitlementUserData.toEntitlementGrant(): EntitlementResult {
    return EntitlementResult(
        accessToken = this.accessToken,
        refreshToken = this.refreshToken,
        roles = this.roles,
    )
}

/**
 * Each part of the input is sent only when set. Unset parts stay absent, so the server applies no
 * filter for them.
 */
fun PublicationContentsInput.toPageSection(): ContentListFilter {
    return ContentListFilter(
        content = this.content.toPresentOptional(PublicationContentListContentFilterInput::toPublicationOperation),
        negated = this.negated.toPresentOptional(),
        pageSection = this.pageSection.toPresentOptional(ListFilterInput::toFlags),
    )
}

private fun com.raltalor.purple.android.catalog.type.PublicationType.toPublicationType(): PublicationType {
    return when (this) {
        com.raltalor.purple.android.catalog.type.PublicationType.KIOSK -> PublicationType.KIOSK
        com.raltalor.purple.android.catalog.type.PublicationType.CHANNEL -> PublicationType.CHANNEL
        // Unknown publication types are treated as kiosks
        com.raltalor.purple.android.catalog.type.PublicationType.UNKNOWN__ -> PublicationType.KIOSK
    }
}

/**
 * Returns the grant when the user-data variant is present. Otherwise it throws EntitlementError,
 * even when the error variant is also null, in which case the code is UNKNOWN and the message is
 * null.
 */
fun EntitlementFields.toEntitlement(): EntitlementResult {
    return this.onEntitlementUserData?.toEntitlementGrant() ?: throw EntitlementError(
        code = this.onEntitlementError.toEntitlementErrorCode(),
        message = this.onEntitlementError?.message,
    )
}

/**
 * Returns null when the content type has no GraphQL equivalent, so the path segment is dropped
 * rather than given a guessed type.
 */
fun PathSegmentFields.OnContentMatch.toContentItem(): CatalogContentMatch? {
    return this.contentMatchFields.type.toGraphqlContentType()?.let { type ->
        CatalogContentMatch(
            id = this.contentMatchFields.id,
            type = type,
            postType = this.contentMatchFields.postType,
        )
    }
}

private fun AppStatusQuery.OnAppUnavailable.toConfigSource() =
    ConfigSource.Unavailable(this.appUnavailableFields.config)

private fun AppAvailableFields.DynamicResources.toConfigPair() = ResourcesConfig(
    url = url,
    lastModified = lastModified
)

private fun AppStatusQuery.OnAppUpdateRequired.toConfigEntry() = ConfigSource.UpdateRequired(
    this.appUpdateRequiredFields.config
)

/**
 * The preview links to both the full issue and its publication; previewContentLength is passed
 * through unchanged.
 */
fun LocalIssueDetailsConnectionFields.Preview.toPreviewIssue(
    issue: DatabaseCatalogIssue,
    previewContentLength: Long
): DatabaseCatalogPreviewIssue {
    // The derived preview id is used both as the preview's own id and for each content item, so
    // every content row points back to this preview.
    val previewIssueId = issue.id.toPreviewIssueId()
    return DatabaseCatalogPreviewIssue(
        previewIssueId,
        version,
        previewContentLength,
        issue.id,
        issue.publication.id,
        issue.publication,
        issue,
        contents.items.map { it.issueContentFields.toIssueContent(previewIssueId = previewIssueId) }
    )
}

private fun AppAvailableFields.SharingConfig.toSharingConfig() = SharingConfig(
    contentUrlTemplate = this.contentUrlTemplate,
    appUrlTemplate = this.appUrlTemplate
)

/**
 * These enum conversions match by constant name, so a constant missing from the catalog enum goes
 * through safeValueOf instead of valueOf.
 */
private fun BundleType.toCatalogBundleType() = CatalogBundleType.safeValueOf(
    this.name
)

private fun StringOperation.toCatalogStringOperation() = CatalogStringOperation.safeValueOf(
    this.name
)

private fun DateOperation.toCatalogDateOperation() = CatalogDateOperation.safeValueOf(
    this.name
)

fun SearchField.toSearchField() = CatalogSearchField.safeValueOf(
    this.name
)

private fun Direction.toCatalogDirection() = CatalogDirection.safeValueOf(
    this.name
)

/**
 * Properties with duplicate keys keep only the last value, because associate overwrites earlier
 * entries.
 */
private fun LocalIssueDetailsConnectionFields.Publication.toPublication() = DatabaseCatalogPublication(
    id = this.id,
    name = this.name,
    type = this.type.toPublicationType(),
    pageLabelsEnabled = this.tocSettings.tocPageLabelsEnabled,
    tocStyle = CatalogPublicationTocStyle.valueOf(
        this.tocSettings.tocStyle.rawValue
    ),
    properties = this.properties
        .associate { it.propertyFields.toPropertyPair() }
)

/**
 * Items for which transform returns null are dropped, so the page can hold fewer items than the
 * fragment while totalCount still reports the server total.
 */
suspend fun CatalogFragment.toSearchResultsPage(
    transform: suspend (CatalogFragment.ContentSearchResultItem) -> SearchResult?
): Page<SearchResult> = pageInfo.pageInfoFields.toPage(totalCount) {
    items.mapNotNull { transform(it) }
}

/**
 * A null operation becomes a present null value through toPresentOptional, so the field is still
 * sent rather than omitted.
 */
fun StringFilter.toStringOperations() = CatalogStringFilter(
    negated = negated.toPresentOptional(),
    operation = this.operation?.toCatalogStringOperation().toPresentOptional(),
    value = this.value.toPresentOptional(),
    values = this.values.toPresentOptional()
)

/**
 * The date is passed as is, while negated and operation are wrapped as present optionals.
 */
fun DateFilter.toDateOperation() = CatalogDateFilter(
    negated = this.negated.toPresentOptional(),
    operation = this.operation?.toCatalogDateOperation().toPresentOptional(),
    date = this.value
)

fun DateComparator.toDirectionField() = CatalogDateComparator(
    direction = direction.toCatalogDirection()
)

/**
 * Author and email filters reuse the string filter conversion; a null name or email is sent as a
 * present null.
 */
fun AuthorsFilter.toOperationFilter(): CatalogAuthorsFilter {
    return CatalogAuthorsFilter(
        negated = this.negated.toPresentOptional(),
        operation = this.operation?.toCatalogListOperation().toPresentOptional(),
        author = this.name?.toStringOperations().toPresentOptional(),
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
 * present the result is ConfigSource.Default.
 */
fun AppStatusQuery.AppStatus.toConfig(): ConfigSource =
    this.onAppAvailable?.toCatalogConfig() ?: (this.onAppUpdateRequired?.toConfigEntry()
        ?: (this.onAppUnavailable?.toConfigSource()) ?: ConfigSource.Default)

fun AppSubscriptionsConnectionFields.Subscription.toSubscription(): CatalogAppSubscription {
    return CatalogAppSubscription(
        metadataId = this.appSubscriptionMetadataFields.metadataId,
        title = this.appSubscriptionMetadataFields.title,
        description = this.appSubscriptionMetadataFields.description,
        type = SubscriptionType.values().find {
            // An unmatched raw value falls back to AUTORENEWABLE instead of throwing, so a new
            // server-side subscription type still maps to a usable subscription.
            it.name == this.appSubscriptionMetadataFields.subscriptionType.rawValue
        } ?: SubscriptionType.AUTORENEWABLE,
        duration = SubscriptionDuration.values().find {
            // An unknown duration falls back to ONE_MONTH, so an unrecognised value never fails
            // the whole conversion.
            it.name == this.appSubscriptionMetadataFields.duration.rawValue
        } ?: SubscriptionDuration.ONE_MONTH,
        isHidden = this.appSubscriptionMetadataFields.isHidden,
        productId = this.appSubscriptionMetadataFields.productId,
        isPurchased = this.appSubscriptionMetadataFields.isPurchased,
        isUnlocksAllContentDuringPeriod = this
            .appSubscriptionMetadataFields
            .isUnlocksAllContentDuringPeriod,
        additionalUnlocks = this
            .appSubscriptionMetadataFields
            .additionalUnlocks
            .toBackIssueUnlocks(),
        eligibilityInfo = this.appSubscriptionMetadataFields
            .eligibilityInfo
            .toPriceInfo(),
        currentReceiptInfo = this.appSubscriptionMetadataFields
            .currentReceiptInfo
            ?.toIssueTimestamps(),
        historicReceipts = this.appSubscriptionMetadataFields
            .historicReceiptInfo
            .toLinkInfo(),
        publications = this.publications.associate {
            // Every publication gets the subscription-wide unlock flag, and publications sharing
            // an id collapse to the last one, because associate keeps the last value per key.
            it.id to CatalogPublicationSubscription(
                publicationId = it.id,
                isUnlocksAllContentDuringPeriod = this
                    .appSubscriptionMetadataFields
                    .isUnlocksAllContentDuringPeriod
            )
        },
        thumbnails = this.appSubscriptionMetadataFields
            .thumbnails
            .associate { it.thumbnailFields.toStringPair() },
        thumbnailsEntry = this.appSubscriptionMetadataFields
            .thumbnails
            .associate { it.thumbnailFields.toCatalogEntryPair() },
        properties = this.appSubscriptionMetadataFields
            .properties
            .associate { it.propertyFields.toPropertyPair() }
    )
}

/**
 * Edges whose node converts to null are skipped; resolveContent is passed through to each element
 * conversion.
 */
suspend fun ElementsConnectionFields.toElementsPage(
    resolveContent: suspend (String, String, Int) -> ContentItem
): Page<Element> = pageInfo.pageInfoFields.toPage(totalCount) {
    edges.mapNotNull { it.node.toElement(resolveContent) }
}

/**
 * A bundle whose metadata cannot be converted yields null, and its posts are discarded along with
 * it.
 */
private fun CatalogFragment.BundleSearchResult.toSection(): BundleSearchResult? {
    val catalogBundle = this.bundleSearchResult.bundle.toContentMetadata() ?: return null
    return BundleSearchResult(
        bundle = catalogBundle,
        posts = this.bundleSearchResult.posts.map { it.postSearchResultFields.toCatalogContentItem() })
}
