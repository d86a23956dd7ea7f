/*
 * Carries optional settings for a menu fetch.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * totalCount stays null unless set, and Gson then omits it.
 */
data class MenuFetchOptions(
    @SerializedName("totalCount") val totalCount: Boolean? = null
)
