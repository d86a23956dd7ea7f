package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.CatalogAppSetting
import app.catalog.model.Page
import app.params.GetAppSettingsParams
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import kotlinx.coroutines.withContext

/**
 * JavaScript API: parses [json] into [GetAppSettingsParams] (defaults on parse failure), then
 * fetches one page of app settings on `dispatcherProvider.io`.
 */
suspend fun CatalogJavaScriptInterface.getAppSettings(json: String): Page<CatalogAppSetting> {
    // Malformed or unparsable JSON silently falls back to default params instead of failing the
    // call.
    val params = JavaScriptApiUtil.parseAs<GetAppSettingsParams>(json) ?: GetAppSettingsParams()
    // Repository access runs on the io dispatcher, off the caller's thread.
    return withContext(dispatcherProvider.io) {
        getAppSettingsPage(params)
    }
}
