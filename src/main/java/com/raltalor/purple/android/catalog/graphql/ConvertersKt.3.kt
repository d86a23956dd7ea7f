package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import app.catalog.graphql2.CollectionsConnectionFields
import app.catalog.graphql2.ElementsConnectionFields
import app.catalog.graphql2.EntitlementFields
import app.catalog.graphql2.PathSegmentFields
import app.catalog.graphql2.PublicationProducts
import app.catalog.graphql2.PublicationProductsConnectionFields
import app.catalog.model.CatalogCollection
import app.catalog.model.CatalogCollectionMatch
import app.catalog.model.CatalogContentMatch
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogProduct
import model.ContentComparatorInput
import app.catalog.model.ContentElement
import model.ContentFilterInput
import app.catalog.model.EntitlementResult
import model.ListFilterInput
import app.catalog.model.Page
import model.PublicationContentListContentFilterInput
import model.PublicationContentsInput
import model.PublicationFilterInput
import model.PublicationProductFilterInput
import app.catalog.model.PublicationProductPublication
import model.PublicationProductTypeFilterInput
import model.toPresentOptional
import query.ContentComparator
import query.ContentFilter
import query.ContentListContentFilter
import query.ContentListFilter
import query.PublicationFilter
import query.PublicationProductFilter
import query.PublicationProductTypeFilter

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
