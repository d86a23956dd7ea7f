/*
 * Holds the navigation arguments for the web fragment and converts them to and from a Bundle.
 * toBundle writes every field under a key equal to its name. fromBundle reads them back and falls
 * back to the constructor defaults for missing keys, so a bundle made by toBundle round-trips to
 * an equal object. Only url is required. The context object is stored as a Parcelable or a
 * Serializable, depending on which interface its class implements at runtime.
 */
package com.raltalor.purple.android.ui.web

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.raltalor.purple.android.web.WebFragmentContext
import java.io.Serializable

data class WebFragmentArgs(
    val url: String,
    val actionUrl: String? = null,
    val title: String? = null,
    val showTitleBar: Boolean = false,
    val showAppLogo: Boolean = false,
    val showStatusBar: Boolean = true,
    val showControls: Boolean = false,
    val allowOpenExternal: Boolean = false,
    val disableAppMenu: Boolean = false,
    val webFragmentContext: WebFragmentContext? = null
) : NavArgs {
    /**
     * Each cast is guarded by an isAssignableFrom check on the class, so the never-succeeds
     * warning is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null strings are written too, so the key is present and fromBundle reads back null
        // rather than the default.
        result.putString("url", this.url)
        result.putString("actionUrl", this.actionUrl)
        result.putString("title", this.title)
        result.putBoolean("showTitleBar", this.showTitleBar)
        result.putBoolean("showAppLogo", this.showAppLogo)
        result.putBoolean("showStatusBar", this.showStatusBar)
        result.putBoolean("showControls", this.showControls)
        result.putBoolean("allowOpenExternal", this.allowOpenExternal)
        result.putBoolean("disableAppMenu", this.disableAppMenu)
        // If WebFragmentContext implements neither interface, nothing is written under the key.
        // fromBundle then yields null for it.
        if (Parcelable::class.java.isAssignableFrom(WebFragmentContext::class.java)) {
            result.putParcelable("webFragmentContext", this.webFragmentContext as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(WebFragmentContext::class.java)) {
            result.putSerializable("webFragmentContext", this.webFragmentContext as Serializable?)
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebFragmentArgs {
            // The class loader must be set before any read so that a Parcelable of an app class
            // can be unmarshalled.
            bundle.classLoader = WebFragmentArgs::class.java.classLoader
            val __url: String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A url key that is present but maps to null is rejected just like a missing key.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
                return WebFragmentArgs(
                    url = __url,
                    actionUrl = if (bundle.containsKey("actionUrl")) {
                        bundle.getString("actionUrl")
                    } else {
                        null
                    },
                    title = if (bundle.containsKey("title")) {
                        bundle.getString("title")
                    } else {
                        null
                    },
                    showTitleBar = if (bundle.containsKey("showTitleBar")) {
                        bundle.getBoolean("showTitleBar")
                    } else {
                        false
                    },
                    showAppLogo = if (bundle.containsKey("showAppLogo")) {
                        bundle.getBoolean("showAppLogo")
                    } else {
                        false
                    },
                    showStatusBar = if (bundle.containsKey("showStatusBar")) {
                        bundle.getBoolean("showStatusBar")
                    } else {
                        true
                    },
                    showControls = if (bundle.containsKey("showControls")) {
                        bundle.getBoolean("showControls")
                    } else {
                        false
                    },
                    allowOpenExternal = if (bundle.containsKey("allowOpenExternal")) {
                        bundle.getBoolean("allowOpenExternal")
                    } else {
                        false
                    },
                    disableAppMenu = if (bundle.containsKey("disableAppMenu")) {
                        bundle.getBoolean("disableAppMenu")
                    } else {
                        false
                    },
                    webFragmentContext = if (bundle.containsKey("webFragmentContext")) {
                        // This check only fails when the key exists, so bundles without a context
                        // never throw here.
                        if (!Parcelable::class.java.isAssignableFrom(WebFragmentContext::class.java) && !Serializable::class.java.isAssignableFrom(WebFragmentContext::class.java)) {
                            throw UnsupportedOperationException(WebFragmentContext::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                        // A stored value of a different type fails the cast with a
                        // ClassCastException.
                        bundle["webFragmentContext"] as WebFragmentContext?
                    } else {
                        null
                    }
                )
            } else {
                // This is reached whenever the url key is absent, even if every other key is
                // present.
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
