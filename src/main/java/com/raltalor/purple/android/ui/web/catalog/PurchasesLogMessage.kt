/*
 * Function object returning a constant note that a purchase change invalidated the catalog.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object PurchasesLogMessage : () -> String {
    override fun invoke(): String = "Purchases changed -> catalog invalidated"
}
