package com.raltalor.purple.android.ui.web.catalog

import com.google.gson.JsonSyntaxException
import com.raltalor.purple.android.ui.web.JsonParseErrorMessage
import com.raltalor.purple.android.ui.web.gson
import com.raltalor.purple.android.ui.web.logger
import kotlinx.coroutines.withContext
import app.catalog.model.CatalogRedirect
import app.catalog.model.Page
import app.params.GetRedirectsParams

/**
 * Parses [json] into the query parameters, falling back to the defaults if it can't be parsed,
 * and executes "getRedirects" with them on the repository on the io dispatcher.
 */
suspend fun CatalogJavaScriptInterface.fetchRedirects(json: String?): Page<CatalogRedirect> {
    // json is nullable; Gson returns null for null input, so a missing string also ends up with
    // default params.
    val params = try {
        gson.fromJson(json, GetRedirectsParams::class.java)
    } catch (exception: JsonSyntaxException) {
        // The raw, possibly null json is logged together with the exception before defaults are
        // used.
        logger.log(JsonParseErrorMessage(json, exception))
        null
    } ?: GetRedirectsParams()
    return withContext(dispatcherProvider.io) {
        repository.getRedirects(
            params.redirectFilter,
            params.first,
            params.after,
            params.fetchOptions
        )
    }
}
