package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import kotlinx.coroutines.withContext
import app.catalog.model.CatalogMenu
import app.catalog.model.Page
import app.params.GetMenusParams

/**
 * Parses the [json] to a [GetMenusParams] instance and returns the menus based on the [cjsi]
 */
suspend fun getMenusRequest(json: String, cjsi: CatalogJavaScriptInterface): Page<CatalogMenu> {
    // use default params, if parsing fails
    val params = JavaScriptApiUtil.parseAs<GetMenusParams>(json) ?: GetMenusParams()

    // Malformed JSON does not fail the request; it falls back to default params and still returns
    // a page.
    return withContext(cjsi.dispatcherProvider.io) {
        getMenusPage(cjsi, params)
    }
}
