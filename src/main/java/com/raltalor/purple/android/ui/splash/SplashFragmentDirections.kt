/*
 * Builds the NavDirections the splash screen hands to navigation. Each factory wraps its arguments
 * in a private data class that pairs a navigation action id with a Bundle, created fresh on each
 * read of arguments. The private constructor leaves the companion factories as the only way in,
 * and callers see only the NavDirections type. The response_code key matches the one
 * AppStatusErrorDialogFragmentArgs.fromBundle reads back.
 */
package com.raltalor.purple.android.ui.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.raltalor.purple.android.R
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.status.AppGuardResponseCode
import java.io.Serializable

class SplashFragmentDirections private constructor() {
    companion object {
        fun navigateToAppStatusErrorDialog(responseCode: AppGuardResponseCode): NavDirections =
            NavigateToAppStatusErrorDialog(responseCode)

        /**
         * Calling this with no argument gives MANUAL_LOGIN, the same default the data class
         * declares.
         */
        fun navigateToEntitlementLogin(
            loginMode: LoginMode = LoginMode.MANUAL_LOGIN
        ): NavDirections =
            NavigateToEntitlementLogin(loginMode)

        fun navigateToOnboarding(manualMode: Boolean = true): NavDirections =
            NavigateToOnboarding(manualMode)
    }

    private data class NavigateToAppStatusErrorDialog(
        val responseCode: AppGuardResponseCode
    ) : NavDirections {
        override val actionId: Int = R.id.navigateToAppStatusErrorDialog

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a class implementing both interfaces is stored
                // with putParcelable. Each cast runs only in the branch whose check passed.
                if (Parcelable::class.java.isAssignableFrom(AppGuardResponseCode::class.java)) {
                    result.putParcelable(
                        "response_code",
                        this.responseCode as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(AppGuardResponseCode::class.java)) {
                    result.putSerializable(
                        "response_code",
                        this.responseCode as Serializable
                    )
                } else {
                    throw UnsupportedOperationException(AppGuardResponseCode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class NavigateToEntitlementLogin(
        val loginMode: LoginMode = LoginMode.MANUAL_LOGIN
    ) : NavDirections {
        override val actionId: Int = R.id.navigateToEntitlementLogin

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Unlike the status error direction, this has no else branch. If LoginMode
                // implements neither interface, the bundle comes back without a loginMode key
                // instead of throwing.
                if (Parcelable::class.java.isAssignableFrom(LoginMode::class.java)) {
                    result.putParcelable(
                        "loginMode",
                        this.loginMode as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(LoginMode::class.java)) {
                    result.putSerializable(
                        "loginMode",
                        this.loginMode as Serializable
                    )
                }
                return result
            }
    }

    private data class NavigateToOnboarding(
        val manualMode: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.navigateToOnboarding

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This is stored as a plain boolean, so with the default the receiver reads
                // manualMode as true.
                result.putBoolean("manualMode", this.manualMode)
                return result
            }
    }
}
