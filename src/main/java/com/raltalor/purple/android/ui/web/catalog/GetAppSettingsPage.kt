package com.raltalor.purple.android.ui.web.catalog

import app.params.GetAppSettingsParams

/** Fetches one page of app settings using the parsed [params]. */
internal suspend fun CatalogJavaScriptInterface.getAppSettingsPage(
    params: GetAppSettingsParams
) = catalogRepository().run {
    // Passes params through unchanged; paging uses first and after from the caller.
    getAppSettings(
        appSettingFilter = params.appSettingFilter,
        first = params.first,
        after = params.after,
        fetchOptions = params.fetchOptions
    )
}
