/*
 * Function object returning a constant note that subscription-code changes invalidated the
 * catalog.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object SubscriptionCodeChangesLogMessage : () -> String {
    override fun invoke(): String = "Subscription codes changes -> catalog invalidated"
}
