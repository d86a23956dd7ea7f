/*
 * Supplies a fixed log text for a missing or invalid productId.
 */
package com.raltalor.purple.android.ui.web.catalog

object ProductIdMissingMessage : () -> String {

    override fun invoke(): String = "No valid productId provided"
}
