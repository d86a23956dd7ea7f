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
