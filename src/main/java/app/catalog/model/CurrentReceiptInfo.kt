/*
 * Holds receipt details: trial and intro-offer flags, auto-renew status, an expiration time as a
 * Long and an optional auto-resume time.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CurrentReceiptInfo(
    @SerializedName("isTrialPeriod")
    val isTrialPeriod: Boolean,
    @SerializedName("isIntroOfferPeriod")
    val isIntroOfferPeriod: Boolean,
    @SerializedName("expirationDate")
    val expirationDate: Long,
    @SerializedName("autoResumeDate")
    val autoResumeDate: Long?,
    @SerializedName("autoRenewing")
    val autoRenewing: Boolean
)
