/*
 * Converts a subscription receipt entry, AppSubscriptionMetadataFields.CurrentReceiptInfo, to and
 * from Apollo JSON. fromJson reads three booleans and two DateTime custom scalars held as strings,
 * then builds the object when selectName finds no further listed name. toJson emits the same five
 * names in the list's order. Both directions get the DateTime adapter from the
 * CustomScalarAdapters argument, keyed by DateTimeScalarHolder.dateTimeType.
 */
package app.catalog.graphql2

import app.catalog.query.DateTimeScalarHolder
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object SubscriptionInfoAdapter : Adapter<AppSubscriptionMetadataFields.CurrentReceiptInfo> {
    /**
     * The position of each name here is the branch number used in fromJson; expirationDate is 2
     * and autoResumeDate is 3.
     */
    private val RESPONSE_NAMES = listOf("isTrialPeriod", "isIntroOfferPeriod", "expirationDate", "autoResumeDate", "autoRenewing")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AppSubscriptionMetadataFields.CurrentReceiptInfo {
        // If isTrialPeriod, isIntroOfferPeriod, expirationDate or autoRenewing is missing, its !!
        // throws when the receipt is built.
        var isTrialPeriod: Boolean? = null
        var isIntroOfferPeriod: Boolean? = null
        var expirationDate: String? = null
        var autoResumeDate: String? = null
        var autoRenewing: Boolean? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> isTrialPeriod = BooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> isIntroOfferPeriod = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // expirationDate uses the DateTime adapter without nullable(), so the value must
                // be present and not null.
                2 -> expirationDate = customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).fromJson(reader, customScalarAdapters)
                // autoResumeDate is the only optional field. The scalar adapter is wrapped in
                // nullable(), so a JSON null gives null instead of reaching the String conversion,
                // and the constructor takes the value without !!.
                3 -> autoResumeDate = customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).nullable().fromJson(reader, customScalarAdapters)
                4 -> autoRenewing = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> return AppSubscriptionMetadataFields.CurrentReceiptInfo(
                    isTrialPeriod = isTrialPeriod!!,
                    isIntroOfferPeriod = isIntroOfferPeriod!!,
                    expirationDate = expirationDate!!,
                    autoResumeDate = autoResumeDate,
                    autoRenewing = autoRenewing!!
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: AppSubscriptionMetadataFields.CurrentReceiptInfo
    ) {
        writer.name("isTrialPeriod")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isTrialPeriod)
        writer.name("isIntroOfferPeriod")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isIntroOfferPeriod)
        writer.name("expirationDate")
        customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).toJson(writer, customScalarAdapters, value.expirationDate)
        writer.name("autoResumeDate")
        // The nullable() wrapper writes JSON null when autoResumeDate is null and otherwise passes
        // the string to the DateTime adapter.
        customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).nullable().toJson(writer, customScalarAdapters, value.autoResumeDate)
        writer.name("autoRenewing")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.autoRenewing)
    }
}
