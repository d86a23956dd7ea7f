package com.raltalor.purple.android.account

/**
 * What happened to the account: a login, a logout, or local purchases assigned to it.
 */
sealed class AccountState {
    object LoggedIn : AccountState()
    object LoggedOut : AccountState()
    object LocalPurchasesAssigned : AccountState()
}
