package com.raltalor.purple.android.entitlement

/**
 * Represents the state and reason of a change regarding a user's login state.
 *
 * @property loginState The new user login state.
 * @property reason The reason for the change of the login state.
 */
data class LoginStateChange(
    val loginState: EntitlementManager.LoginState,
    val reason: EntitlementManager.LoginStateChangeReason
)
