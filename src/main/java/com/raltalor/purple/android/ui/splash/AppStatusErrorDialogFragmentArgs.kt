/*
 * Rebuilds the required response_code argument from a Bundle and throws IllegalArgumentException
 * when the key is missing or holds null. The key matches the one SplashFragmentDirections writes.
 * fromBundle is @JvmStatic so the navArgs() delegate can call it as a static method.
 */
package com.raltalor.purple.android.ui.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.raltalor.purple.android.status.AppGuardResponseCode
import java.io.Serializable

data class AppStatusErrorDialogFragmentArgs(
    val responseCode: AppGuardResponseCode
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppStatusErrorDialogFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app's own class when the
            // value is read.
            bundle.setClassLoader(AppStatusErrorDialogFragmentArgs::class.java.classLoader)
            val __response_code : AppGuardResponseCode
            if (bundle.containsKey("response_code")) {
                // This checks the class, not the stored value, so it passes or fails the same way
                // on every call.
                if (!Parcelable::class.java.isAssignableFrom(AppGuardResponseCode::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AppGuardResponseCode::class.java)) {
                    throw UnsupportedOperationException(AppGuardResponseCode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                __response_code = bundle.get("response_code") as AppGuardResponseCode?
                    ?: throw IllegalArgumentException("Argument \"response_code\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"response_code\" is missing and does not have an android:defaultValue")
            }
            return AppStatusErrorDialogFragmentArgs(__response_code)
        }
    }
}
