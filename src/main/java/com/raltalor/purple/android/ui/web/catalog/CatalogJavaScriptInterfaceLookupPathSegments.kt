package com.raltalor.purple.android.ui.web.catalog

import kotlinx.coroutines.withContext
import app.catalog.model.PathSegmentLookupResult
import params.StorageUsageInfo

/**
 * Takes a list of path segments (see [StorageUsageInfo]), resolves and returns information.
 */
internal suspend fun CatalogJavaScriptInterface.lookupPathSegments(data: StorageUsageInfo): List<PathSegmentLookupResult> {
    // Segment resolution is moved to the IO dispatcher; the segments are passed through unchanged.
    return withContext(dispatcherProvider.io) {
        repository.lookupPathSegments(data.segments)
    }
}
