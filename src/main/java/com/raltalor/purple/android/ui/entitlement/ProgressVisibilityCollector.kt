/*
 * Passes each Boolean from the loggingIn flow on to the fragment, where true shows the progress
 * container and false hides it.
 */
package com.raltalor.purple.android.ui.entitlement

import kotlinx.coroutines.flow.FlowCollector

internal class ProgressVisibilityCollector(private val fragment: HtmlEntitlementLoginFragment) : FlowCollector<Boolean> {
    private fun emitProgressVisibility(visible: Boolean) {
        fragment.setProgressVisible(visible = visible)
    }

    override suspend fun emit(value: Boolean) {
        emitProgressVisibility(value)
    }
}
