/*
 * Gson-mapped eligibility flags for trial, introductory pricing and discount offers; only trial
 * may be null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

public data class EligibilityInfo(
    @SerializedName("trial")
    public val trial: Boolean?,
    @SerializedName("introductoryPricing")
    public val introductoryPricing: Boolean,
    @SerializedName("discountOffers")
    public val discountOffers: Boolean
)
