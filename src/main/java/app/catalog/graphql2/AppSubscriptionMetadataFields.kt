/*
 * Holds the parsed data of one Apollo GraphQL fragment describing an app subscription, as a data
 * class implementing Fragment.Data with nested data classes for its object-valued fields.
 * Thumbnail and Property pair a __typename string with nested fragment data, so each list entry
 * keeps its concrete GraphQL type name beside its shared fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit
import com.raltalor.purple.android.catalog.type.Duration
import com.raltalor.purple.android.catalog.type.SubscriptionType

data class AppSubscriptionMetadataFields(
    val metadataId: String,
    val title: String,
    val description: String,
    val subscriptionType: SubscriptionType,
    val duration: Duration,
    val isHidden: Boolean,
    val productId: String,
    val isPurchased: Boolean,
    val additionalUnlocks: AdditionalUnlocks,
    val eligibilityInfo: EligibilityInfo,
    val currentReceiptInfo: CurrentReceiptInfo?,
    val historicReceiptInfo: HistoricReceiptInfo,
    val thumbnails: List<Thumbnail>,
    val properties: List<Property>,
    val isUnlocksAllContentDuringPeriod: Boolean,
) : Fragment.Data {
    data class AdditionalUnlocks(
        val count: Int,
        val unit: AppSubscriptionAdditionalBackIssueUnlocksUnit,
    )

    data class EligibilityInfo(
        val trial: Boolean?,
        val introductoryPricing: Boolean,
        val discountOffers: Boolean,
    )

    data class CurrentReceiptInfo(
        val isTrialPeriod: Boolean,
        val isIntroOfferPeriod: Boolean,
        val expirationDate: String,
        val autoResumeDate: String?,
        val autoRenewing: Boolean,
    )

    data class HistoricReceiptInfo(
        val hadPurchased: Boolean,
        val hadTrial: Boolean,
        val hadIntroductoryPricing: Boolean,
    )

    data class Thumbnail(
        val __typename: String,
        val thumbnailFields: ThumbnailFields,
    )

    data class Property(
        val __typename: String,
        val propertyFields: PropertyFields,
    )
}
