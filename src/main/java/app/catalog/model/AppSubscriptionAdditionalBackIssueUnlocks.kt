/*
 * Describes the extra back-issue unlocks a subscription grants, as a count paired with a unit.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.AppSubscriptionAdditionalBackIssueUnlocksUnit

data class AppSubscriptionAdditionalBackIssueUnlocks(
    @SerializedName("count")
    val count: Int,
    @SerializedName("unit")
    val unit: AppSubscriptionAdditionalBackIssueUnlocksUnit
)
