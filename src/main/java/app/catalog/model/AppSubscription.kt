/*
 * Holds one app-level subscription as a Gson-mapped data class whose JSON keys match the property
 * names. It combines catalog facts such as type, duration and productId with per-user state: the
 * purchased flag, eligibility, and current and historic receipts.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.SubscriptionDuration
import com.raltalor.purple.android.catalog.graphql.SubscriptionType

/**
 * Only currentReceiptInfo is nullable. The thumbnails, properties and publications maps are keyed
 * by strings. Each PublicationSubscription in publications carries its own
 * unlocksAllContentDuringPeriod flag beside the app-wide flag.
 */
data class AppSubscription(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("type")
    val type: SubscriptionType,
    @SerializedName("duration")
    val duration: SubscriptionDuration,
    @SerializedName("hidden")
    val hidden: Boolean,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("purchased")
    val purchased: Boolean,
    @SerializedName("additionalUnlocks")
    val additionalUnlocks: AppSubscriptionAdditionalBackIssueUnlocks,
    @SerializedName("unlocksAllContentDuringPeriod")
    val unlocksAllContentDuringPeriod: Boolean,
    @SerializedName("eligibilityInfo")
    val eligibilityInfo: EligibilityInfo,
    @SerializedName("currentReceiptInfo")
    val currentReceiptInfo: CurrentReceiptInfo?,
    @SerializedName("historicReceiptInfo")
    val historicReceiptInfo: HistoricReceiptInfo,
    @SerializedName("thumbnails")
    val thumbnails: Map<String, String>,
    @SerializedName("thumbnailsExtended")
    val thumbnailsExtended: Map<String, CatalogThumbnail>,
    @SerializedName("properties")
    val properties: Map<String, String>,
    @SerializedName("publications")
    val publications: Map<String, PublicationSubscription>,
)
