/*
 * Bundles an optional app-setting filter and fetch options plus first and after values for
 * requesting app settings. Each property is nullable with a null default, so a request can give
 * any subset of them.
 */
package app.params

import app.catalog.model.AppSettingFetchOptions
import app.catalog.model.AppSettingFilter
import com.google.gson.annotations.SerializedName

data class GetAppSettingsParams(
    @SerializedName("appSettingFilter") val appSettingFilter: AppSettingFilter? = null,
    @SerializedName("first") val first: Int? = null,
    @SerializedName("after") val after: String? = null,
    @SerializedName("fetchOptions") val fetchOptions: AppSettingFetchOptions? = null,
)
