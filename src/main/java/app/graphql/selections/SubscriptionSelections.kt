/*
 * Declares every field read for one app subscription: identity and catalog fields, several
 * required nested objects, and the thumbnails and lists of properties. Each nested object has its
 * own private selection list declared above appSubscriptionSelections, because the object's
 * properties initialize from top to bottom. The type, duration and unit fields use types imported
 * from the catalog type package. SubscriptionConnectionSelections reads the result inside an
 * AppSubscription fragment.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit
import com.raltalor.purple.android.catalog.type.Duration
import com.raltalor.purple.android.catalog.type.SubscriptionType
import app.catalog.query.AppSubscriptionAdditionalBackIssueUnlocksType
import app.catalog.query.BooleanTypes
import app.catalog.query.CurrentReceiptInfoType
import app.catalog.query.DateTimeScalarHolder
import app.catalog.query.EligibilityInfoHolder
import app.catalog.query.HistoricReceiptInfoType
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType
import app.catalog.query.ThumbnailType

object SubscriptionSelections {
    /**
     * Selected under additionalUnlocks. count and unit are both required, so every subscription
     * carries both values.
     */
    private val additionalUnlocksSelections = listOf(
        CompiledField.Builder("count", CompiledNotNullType(IntType.type)).build(),
        CompiledField.Builder("unit", CompiledNotNullType(AppSubscriptionAdditionalBackIssueUnlocksUnit.type)).build(),
    )

    /**
     * Selected under the eligibilityInfo field. trial may be null, while introductoryPricing and
     * discountOffers are required booleans.
     */
    private val trialSelections = listOf(
        CompiledField.Builder("trial", BooleanTypes.type).build(),
        CompiledField.Builder("introductoryPricing", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("discountOffers", CompiledNotNullType(BooleanTypes.type)).build(),
    )

    /**
     * Selected under the nullable currentReceiptInfo field, so the whole object may be missing.
     * When it is present, expirationDate is required and autoResumeDate may be null, and both use
     * the date-time type from DateTimeScalarHolder.
     */
    private val eligibilitySelections = listOf(
        CompiledField.Builder("isTrialPeriod", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("isIntroOfferPeriod", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("expirationDate", CompiledNotNullType(DateTimeScalarHolder.dateTimeType)).build(),
        CompiledField.Builder("autoResumeDate", DateTimeScalarHolder.dateTimeType).build(),
        CompiledField.Builder("autoRenewing", CompiledNotNullType(BooleanTypes.type)).build(),
    )

    /**
     * Selected under historicReceiptInfo, where all three flags are required.
     */
    private val historicReceiptFlagsSelections = listOf(
        CompiledField.Builder("hadPurchased", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("hadTrial", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("hadIntroductoryPricing", CompiledNotNullType(BooleanTypes.type)).build(),
    )

    /**
     * Wraps each thumbnail with fields from PropertySelections, in the same shape used in
     * MenuItemSelections.
     */
    private val thumbnailFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "Thumbnail",
            possibleTypes = listOf("Thumbnail"),
        ).selections(PropertySelections.selections).build(),
    )

    /**
     * Wraps each property with fields from KeyValueSelections.
     */
    private val propertyFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "Property",
            possibleTypes = listOf("Property"),
        ).selections(KeyValueSelections.selections).build(),
    )

    /**
     * Public entry point. currentReceiptInfo is the only top-level field left nullable, so every
     * other field, including all nested objects and both lists, must be present for each
     * subscription.
     */
    val appSubscriptionSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", CompiledNotNullType(IdType.type)).build(),
        CompiledField.Builder("name", CompiledNotNullType(StringType.type)).build(),
        CompiledField.Builder("description", CompiledNotNullType(StringType.type)).build(),
        CompiledField.Builder("type", CompiledNotNullType(SubscriptionType.type)).build(),
        CompiledField.Builder("duration", CompiledNotNullType(Duration.type)).build(),
        CompiledField.Builder("hidden", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("productId", CompiledNotNullType(StringType.type)).build(),
        CompiledField.Builder("purchased", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("additionalUnlocks", CompiledNotNullType(AppSubscriptionAdditionalBackIssueUnlocksType.type))
            .selections(additionalUnlocksSelections)
            .build(),
        CompiledField.Builder("eligibilityInfo", CompiledNotNullType(EligibilityInfoHolder.eligibilityInfoType))
            .selections(trialSelections)
            .build(),
        CompiledField.Builder("currentReceiptInfo", CurrentReceiptInfoType.type)
            .selections(eligibilitySelections)
            .build(),
        CompiledField.Builder("historicReceiptInfo", CompiledNotNullType(HistoricReceiptInfoType.type))
            .selections(historicReceiptFlagsSelections)
            .build(),
        CompiledField.Builder("thumbnails", CompiledNotNullType(CompiledListType(CompiledNotNullType(ThumbnailType.type))))
            .selections(thumbnailFragmentSelections)
            .build(),
        CompiledField.Builder("properties", CompiledNotNullType(CompiledListType(CompiledNotNullType(PropertyTypes.type))))
            .selections(propertyFragmentSelections)
            .build(),
        CompiledField.Builder("unlocksAllContentDuringPeriod", CompiledNotNullType(BooleanTypes.type)).build(),
    )
}
