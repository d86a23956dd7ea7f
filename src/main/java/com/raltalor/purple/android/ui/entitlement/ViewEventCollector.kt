/*
 * Maps view model events to navigation: Dismiss finishes the activity, Close removes the login
 * screen or opens home, and Continue goes on to the kiosk. Each event is logged at trace level
 * first.
 */
package com.raltalor.purple.android.ui.entitlement

import kotlinx.coroutines.flow.FlowCollector
import common.exhaustive

internal class ViewEventCollector(private val fragment: HtmlEntitlementLoginFragment) : FlowCollector<HtmlEntitlementLoginFragmentViewModel.ViewEvent> {
    private suspend fun emitViewEvent(viewEvent: HtmlEntitlementLoginFragmentViewModel.ViewEvent) {
        HtmlEntitlementLoginFragment.logger.trace { "ViewModel event: $viewEvent" }

        when (viewEvent) {
            HtmlEntitlementLoginFragmentViewModel.ViewEvent.Dismiss -> {
                fragment.requireActivity().finish()
            }
            HtmlEntitlementLoginFragmentViewModel.ViewEvent.Close -> {
                fragment.openHomeIfNeeded()
            }
            HtmlEntitlementLoginFragmentViewModel.ViewEvent.Continue -> {
                fragment.continueToKiosk()
            }
        }.exhaustive
    }

    override suspend fun emit(value: HtmlEntitlementLoginFragmentViewModel.ViewEvent) {
        emitViewEvent(value)
    }
}
