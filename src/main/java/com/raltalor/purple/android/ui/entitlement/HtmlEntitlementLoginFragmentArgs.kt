/*
 * Navigation arguments for the HTML entitlement login screen. They carry a single LoginMode that
 * falls back to MANUAL_LOGIN when the bundle has no value.
 */
package com.raltalor.purple.android.ui.entitlement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.raltalor.purple.android.entitlement.LoginMode
import java.io.Serializable

data class HtmlEntitlementLoginFragmentArgs(
  val loginMode: LoginMode = LoginMode.MANUAL_LOGIN,
) : NavArgs {
  companion object {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    @JvmStatic
    fun fromBundle(
      bundle: Bundle
    ): HtmlEntitlementLoginFragmentArgs {
      // The class loader is set before reading so that the bundle can rebuild LoginMode with this
      // class's loader.
      bundle.classLoader = HtmlEntitlementLoginFragmentArgs::class.java.classLoader
      val _loginMode: LoginMode?
      if (bundle.containsKey("loginMode")) {
        // The check depends only on the LoginMode type, so the same branch is taken on every call.
        if (Parcelable::class.java.isAssignableFrom(LoginMode::class.java) ||
          Serializable::class.java.isAssignableFrom(LoginMode::class.java)
        ) {
          // A key that is present but holds null is rejected rather than defaulted.
          _loginMode = bundle.get("loginMode") as LoginMode?
          if (_loginMode == null) {
            throw IllegalArgumentException("Argument \"loginMode\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(LoginMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key gives the same default as the constructor parameter.
        _loginMode = LoginMode.MANUAL_LOGIN
      }
      return HtmlEntitlementLoginFragmentArgs(_loginMode)
    }
  }
}
