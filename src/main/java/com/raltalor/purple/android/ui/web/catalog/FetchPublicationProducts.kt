package com.raltalor.purple.android.ui.web.catalog

import com.google.gson.JsonSyntaxException
import com.raltalor.purple.android.ui.web.JsonParseErrorMessage
import com.raltalor.purple.android.ui.web.gson
import com.raltalor.purple.android.ui.web.logger
import kotlinx.coroutines.withContext
import app.catalog.model.CatalogProduct
import app.catalog.model.Page
import app.params.GetPublicationProductsParams

/**
 * Parses [json] into the query parameters, falling back to the defaults if it can't be parsed,
 * and executes "getPublicationProducts" with them on the repository on the io dispatcher.
 */
suspend fun CatalogJavaScriptInterface.fetchPublicationProducts(json: String): Page<CatalogProduct> {
    // Only JsonSyntaxException is caught; other Gson or parsing failures propagate to the caller.
    val params = try {
        gson.fromJson(json, GetPublicationProductsParams::class.java)
    } catch (exception: JsonSyntaxException) {
        logger.log(JsonParseErrorMessage(json, exception))
        // Yields null so the elvis below applies defaults; Gson also returns null for empty input,
        // which takes the same path.
        null
    } ?: GetPublicationProductsParams()
    // The repository call is switched to the io dispatcher; parsing above runs on the caller's
    // dispatcher.
    return withContext(dispatcherProvider.io) {
        repository.getPublicationProducts(
            params.publicationProductFilter,
            params.maxUnlockableContents,
            params.unlockableContentsFilter,
            params.first,
            params.after,
            params.fetchOptions
        )
    }
}
