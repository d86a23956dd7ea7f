package app.analytics.params

import com.google.gson.annotations.SerializedName

/**
 * Parameters for setting a user attribute.
 */
data class SetUserAttributeParams(
    @SerializedName("key") val key: String?,
    @SerializedName("stringValue") val stringValue: String?,
    @SerializedName("booleanValue") val booleanValue: Boolean?
)
