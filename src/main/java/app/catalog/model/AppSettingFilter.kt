/*
 * Recursive Gson-mapped filter for app settings, where nested AND and OR lists hold further
 * filters of the same type beside a key condition.
 */
package app.catalog.model

import app.catalog.model.StringFilter as Identifier
import com.google.gson.annotations.SerializedName

data class AppSettingFilter(
    @SerializedName("AND")
    val and: List<AppSettingFilter>? = null,
    @SerializedName("OR")
    val or: List<AppSettingFilter>? = null,
    @SerializedName("key")
    val key: Identifier? = null,
)
