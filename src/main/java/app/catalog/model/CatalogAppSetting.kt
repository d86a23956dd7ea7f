/*
 * Holds one key and value pair, both strings, for a setting.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

data class CatalogAppSetting(
    @c_2("key") private val key: String,
    @c_2("value") private val value: String
)
