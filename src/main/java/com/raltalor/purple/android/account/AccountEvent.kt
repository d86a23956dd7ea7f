/*
 * Each event is a singleton object carrying no data, so a when over them can be exhaustive.
 */
package com.raltalor.purple.android.account

/**
 * What happened to the account: a login, a logout, or local purchases assigned to it.
 */
sealed class AccountEvent {
    object LoggedIn : AccountEvent()
    object LoggedOut : AccountEvent()
    object LocalPurchasesAssigned : AccountEvent()
}
