package com.raltalor.purple.android.catalog.graphql

import com.raltalor.purple.android.catalog.LookupPathSegmentQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import app.catalog.graphql2.CatalogFragment
import app.catalog.graphql2.ContentPurchaseDataFields
import app.catalog.graphql2.ElementsConnectionFields
import app.catalog.graphql2.PostBlocksFields
import app.catalog.graphql2.PostSearchResultFields
import fragment.PropertyFields
import app.catalog.graphql2.PublicationFields
import app.catalog.graphql2.ResourceFields
import app.catalog.graphql2.TaxonomyFields
import app.catalog.graphql2.TaxonomySummaryFields
import input.CatalogCategory
import input.CatalogContentMetadata
import input.ContentSortInput
import input.NameFilterInput
import input.PropertySortInput
import input.PublicationSortInput
import kotlin.Pair
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogPost
import app.catalog.model.CatalogPostBlock
import app.catalog.model.CatalogPublication
import app.catalog.model.CatalogResource
import app.catalog.model.CatalogTaxonomy
import model.CollectionFilter
import app.catalog.model.ContentElement
import model.ContentSort
import app.catalog.model.Identifiable
import model.NameFilter
import app.catalog.model.Page
import app.catalog.model.PathSegmentLookupResult
import app.catalog.model.PostSearchResult
import model.PropertyFilter
import model.PropertySort
import model.PublicationSort
import app.catalog.model.PurchaseData
import app.catalog.model.TaxonomySummary
import model.toPresentOptional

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
