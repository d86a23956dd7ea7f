package com.raltalor.purple.android.catalog.graphql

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
import model.CatalogContent
import app.catalog.model.CatalogRedirect
import app.catalog.model.CatalogRedirectMatch
import model.ContentTypeFilter
import app.catalog.model.ContentsCompletionProduct
import model.CurrentReceiptInfo
import app.catalog.model.Page
import app.catalog.model.PublicationProductPublication
import model.RedirectFilter
import model.RedirectTypeFilter
import model.RelevanceComparator
import app.catalog.model.RepeatablePurchaseProduct
import model.parseDate
import model.toPresentOptional
import query.AccessFilterInput
import query.AppSettingFilterInput
import query.ContentTypeFilterInput
import query.RedirectFilterInput
import query.RedirectTypeFilterInput
import query.RelevanceComparatorInput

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
