/*
 * Holds the three services the login view model needs, so a screen supplies only its login mode.
 */
package com.raltalor.purple.android.ui.entitlement

import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskManager
import configuration.KioskConfigurationManager

/**
 * Builds the login screen's view model for the login mode the screen was opened with.
 */
class HtmlEntitlementLoginFragmentViewModelFactory(
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val kioskManager: KioskManager,
    private val entitlementManager: EntitlementManager
) {
    /**
     * Each call returns a new view model; all the models it makes share the same three services.
     */
    fun create(loginMode: LoginMode): HtmlEntitlementLoginFragmentViewModel =
        HtmlEntitlementLoginFragmentViewModel(kioskConfigurationManager, kioskManager, entitlementManager, loginMode)
}
