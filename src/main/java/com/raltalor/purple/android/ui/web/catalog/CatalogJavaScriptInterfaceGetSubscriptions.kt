/*
 * Parses the web caller's request into subscription query params, falling back to defaults when
 * parsing yields null, and fetches the matching page from the repository on the IO dispatcher.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.JavaScriptApiUtil.parseAs
import kotlinx.coroutines.withContext
import app.catalog.model.AppSubscription
import app.catalog.model.Page
import params.SubscriptionsParams

/**
 * Returns the [AppSubscription]s requested by [data].
 */
internal suspend fun CatalogJavaScriptInterface.getSubscriptions(data: String?): Page<AppSubscription> {
    // Destructuring is positional, so reordering the SubscriptionsParams properties would silently
    // swap arguments.
    val (filter, sort, first, after, fetchOptions) = data.parseAs<SubscriptionsParams>() ?: SubscriptionsParams()
    return withContext(dispatcherProvider.io) {
        repository.getSubscriptions(
            filter,
            sort,
            first,
            after,
            fetchOptions
        )
    }
}
