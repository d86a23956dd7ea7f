/*
 * Logs a failure with its cause through the catalog interface's logger.
 */
package com.raltalor.purple.android.ui.web.catalog

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Unit>.logInvalidationError(cause: Throwable) {
    CatalogJavaScriptInterface.logger.error(cause) { "Error: $cause" }
}
