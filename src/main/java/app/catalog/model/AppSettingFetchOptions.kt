/*
 * Gson-mapped fetch option flag for requesting a total count.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class AppSettingFetchOptions(
    @SerializedName("totalCount")
    val totalCount: Boolean? = null,
)
