/*
 * Forwards menu query parameters to the catalog repository and returns its page of menus
 * unchanged.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.CatalogMenu
import app.catalog.model.Page
import app.params.GetMenusParams

/**
 * Loads menus based on the [params]
 */
suspend fun getMenusPage(cjsi: CatalogJavaScriptInterface, params: GetMenusParams): Page<CatalogMenu> {
    // Runs in the caller's context; getMenusRequest moves it onto the io dispatcher.
    return cjsi.repository.getMenus(
        menuFilter = params.menuFilter,
        first = params.first,
        after = params.after,
        fetchOptions = params.fetchOptions,
        includeItems = params.includeItems
    )
}
