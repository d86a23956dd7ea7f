/*
 * Pairs one publication id with whether it unlocks all content during the period.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationSubscription(
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("unlocksAllContentDuringPeriod")
    val unlocksAllContentDuringPeriod: Boolean
)
