package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import kotlinx.coroutines.withContext
import app.params.GetContentsParams

/**
 * Parses the [json] to a [GetContentsParams] instance and returns the contents based on the [cjsi]
 */
suspend fun getContentsRequest(json: String, cjsi: CatalogJavaScriptInterface): Any? {
    // use default params, if parsing fails
    val params = JavaScriptApiUtil.parseAs<GetContentsParams>(json) ?: GetContentsParams()

    // Parsing runs on the caller's context; only the content loading is moved to the interface's
    // dispatcher.
    return withContext(cjsi.dispatcherProvider.io) {
        loadContents(cjsi, params)
    }
}

internal suspend fun loadContents(cjsi: CatalogJavaScriptInterface, params: GetContentsParams) = cjsi.getContentsPage(params)
