/*
 * Login state: LoggedIn wraps user data and equals another LoggedIn exactly when their data are
 * equal, so a state flow treats such values as unchanged. LoggedOut is a single object.
 */
package com.raltalor.purple.android.account

import app.account.UserData

sealed class UserState {
    class LoggedIn(private val userData: UserData) : UserState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoggedIn) return false

            if (userData != other.userData) return false

            return true
        }

        override fun hashCode(): Int {
            return userData.hashCode()
        }

        override fun toString(): String {
            return "LoggedIn(userData=$userData)"
        }
    }
    object LoggedOut : UserState()
}
