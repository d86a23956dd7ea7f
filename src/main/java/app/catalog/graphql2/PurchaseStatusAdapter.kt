/*
 * Maps an object of three required booleans to HistoricReceiptInfo and back. fromJson reads the
 * flags in any order, and toJson writes them as hadPurchased, hadTrial, hadIntroductoryPricing.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PurchaseStatusAdapter : Adapter<AppSubscriptionMetadataFields.HistoricReceiptInfo> {
    /**
     * List positions 0 to 2 match the when branches below.
     */
    private val RESPONSE_NAMES = listOf("hadPurchased", "hadTrial", "hadIntroductoryPricing")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields.HistoricReceiptInfo {
        var hadPurchased: Boolean? = null
        var hadTrial: Boolean? = null
        var hadIntroductoryPricing: Boolean? = null
        while (true) {
            // For {"hadTrial":true,"hadPurchased":false,"hadIntroductoryPricing":false}, the
            // indexes 1, 0 and 2 arrive in that order and fill each flag once, and then
            // selectName's next result falls to else.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hadPurchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> hadTrial = BooleanAdapter.fromJson(reader, customScalarAdapters)
                2 -> hadIntroductoryPricing = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A flag absent from the object leaves its local null and makes its !! throw.
        return AppSubscriptionMetadataFields.HistoricReceiptInfo(hadPurchased!!, hadTrial!!, hadIntroductoryPricing!!)
    }

    /**
     * Writes no object start or end of its own.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields.HistoricReceiptInfo) {
        writer.name("hadPurchased")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hadPurchased)
        writer.name("hadTrial")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hadTrial)
        writer.name("hadIntroductoryPricing")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hadIntroductoryPricing)
    }
}
