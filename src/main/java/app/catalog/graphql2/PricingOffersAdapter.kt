/*
 * Maps a JSON object with three boolean flags, trial, introductoryPricing and discountOffers, to
 * and from AppSubscriptionMetadataFields.EligibilityInfo. fromJson collects the flags in whatever
 * order they arrive, and toJson emits them in list order. toJson does not open or close an object
 * itself.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object PricingOffersAdapter : Adapter<AppSubscriptionMetadataFields.EligibilityInfo> {
    private val FIELD_NAMES = listOf("trial", "introductoryPricing", "discountOffers")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields.EligibilityInfo {
        var trial: Boolean? = null
        var introductoryPricing: Boolean? = null
        var discountOffers: Boolean? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // trial goes through the nullable adapter, so a JSON null or a missing trial key
                // leaves it null instead of failing.
                0 -> trial = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> introductoryPricing = BooleanAdapter.fromJson(reader, customScalarAdapters)
                2 -> discountOffers = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // introductoryPricing and discountOffers must both be present; for example
        // {"trial":true,"introductoryPricing":false} ends the loop with discountOffers still null,
        // and the !! throws.
        return AppSubscriptionMetadataFields.EligibilityInfo(
            trial = trial,
            introductoryPricing = introductoryPricing!!,
            discountOffers = discountOffers!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields.EligibilityInfo) {
        writer.name("trial")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.trial)

        writer.name("introductoryPricing")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.introductoryPricing)

        writer.name("discountOffers")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.discountOffers)
    }
}
