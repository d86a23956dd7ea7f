/*
 * Holds three required flags, hadPurchased, hadTrial and hadIntroductoryPricing, none with a
 * default.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class HistoricReceiptInfo(
    @SerializedName("hadPurchased") val hadPurchased: Boolean,
    @SerializedName("hadTrial") val hadTrial: Boolean,
    @SerializedName("hadIntroductoryPricing") val hadIntroductoryPricing: Boolean
)
