/*
 * Maps load states to the fragment: Idle changes nothing, Empty shows the progress container, and
 * Loaded loads the state's URL only if the web view has none yet.
 */
package com.raltalor.purple.android.ui.entitlement

import kotlinx.coroutines.flow.FlowCollector

internal class ViewStateCollector(private val fragment: HtmlEntitlementLoginFragment) : FlowCollector<HtmlEntitlementLoginFragmentViewModel.LoadState> {
    private fun emitViewState(viewState: HtmlEntitlementLoginFragmentViewModel.LoadState) {
        when (viewState) {
            HtmlEntitlementLoginFragmentViewModel.LoadState.Idle -> Unit
            HtmlEntitlementLoginFragmentViewModel.LoadState.Empty -> {
                fragment.setProgressVisible(visible = true)
            }
            is HtmlEntitlementLoginFragmentViewModel.LoadState.Loaded -> {
                // Loaded does not hide the progress container here. Its visibility also follows
                // the loggingIn flow.
                fragment.loadUrlIfEmpty(viewState.url)
            }
        }
    }

    override suspend fun emit(value: HtmlEntitlementLoginFragmentViewModel.LoadState) {
        emitViewState(value)
    }
}
