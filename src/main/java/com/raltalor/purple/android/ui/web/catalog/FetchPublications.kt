package com.raltalor.purple.android.ui.web.catalog

import com.google.gson.JsonSyntaxException
import com.raltalor.purple.android.ui.web.JsonParseErrorMessage
import com.raltalor.purple.android.ui.web.gson
import com.raltalor.purple.android.ui.web.logger
import kotlinx.coroutines.withContext
import app.catalog.model.CatalogPublication
import app.catalog.model.Page
import app.params.GetPublicationsParams

/**
 * Parses [json] into the query parameters, falling back to the defaults if it can't be parsed,
 * and executes "getPublications" with them on the repository on the io dispatcher.
 */
suspend fun CatalogJavaScriptInterface.fetchPublications(json: String): Page<CatalogPublication> {
    val params = try {
        gson.fromJson(json, GetPublicationsParams::class.java)
    } catch (exception: JsonSyntaxException) {
        logger.log(JsonParseErrorMessage(json, exception))
        // Null on a parse error falls through to default params rather than failing the call.
        null
    } ?: GetPublicationsParams()
    // contentsParams may be absent, so every content argument below is passed as null in that
    // case.
    val contentParams = params.contentsParams
    return withContext(dispatcherProvider.io) {
        // Argument order must match the repository signature: publication paging first, then the
        // nested content paging.
        repository.getPublications(
            params.publicationFilter,
            params.sort,
            params.first,
            params.after,
            params.fetchOptions,
            params.includeContents,
            contentParams?.contentFilter,
            contentParams?.sort,
            contentParams?.first,
            contentParams?.after,
            contentParams?.fetchOptions
        )
    }
}
