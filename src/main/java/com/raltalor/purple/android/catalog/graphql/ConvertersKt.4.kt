package com.raltalor.purple.android.catalog.graphql

import com.raltalor.purple.android.catalog.AppStatusQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.type.BundleType as CatalogBundleType
import com.raltalor.purple.android.catalog.type.DateOperation as CatalogDateOperation
import com.raltalor.purple.android.catalog.type.Direction as CatalogDirection
import com.raltalor.purple.android.catalog.type.SearchField as CatalogSearchField
import com.raltalor.purple.android.catalog.type.StringOperation as CatalogStringOperation
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.config.ResourcesConfig
import app.catalog.graphql2.SharingConfig
import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogPreviewIssue
import app.catalog.db.DatabaseCatalogPublication
import app.catalog.graphql2.AppAvailableFields
import app.catalog.graphql2.AppSubscriptionsConnectionFields
import app.catalog.graphql2.CatalogFragment
import app.catalog.graphql2.ElementsConnectionFields
import app.catalog.graphql2.LocalIssueDetailsConnectionFields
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
import app.catalog.model.Page
import app.catalog.model.SearchResult
import app.catalog.model.StringComparator
import model.StringFilter
import model.toPresentOptional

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
