/*
 * Helpers for an Android Activity that tint the window's status bar, open a URL in a Custom Tab
 * with the app's primary toolbar color, and map a TransitionType to an animation resource id. The
 * object keeps no state besides its logger, so its methods can be called in any order.
 */
package com.raltalor.purple.android.commons.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.raltalor.purple.android.ui.TransitionType
import mu.KotlinLogging as e_2
import graphics.ColorHelper
import resources.Animations
import resources.Colors

object ActivityUtils {
    private val logger = e_2.logger {}

    fun setStatusBarColor(activity: Activity, color: Int) {
        // The status bar does not get the raw color but the result of ColorHelper.scaleColor with
        // factor 0.8.
        val transparentStatusBar = ColorHelper.scaleColor(color, 0.8f)
        activity.window.statusBarColor = transparentStatusBar
    }

    /**
     * Open a URL in an external Chrome Custom Tabs view.
     *
     * @param activity Activity used when opening the URL.
     * @param url      URL to be opened.
     * @param flags    optional activity flags
     */
    fun openExternalUrl(activity: Activity?, url: String?, vararg flags: Int): Boolean {
        // When no activity can handle the intent, the method logs a warning and returns false.
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(activity!!, Colors.primaryColor))
                .setShowTitle(true)
                .build()
            activity.let {
                if (flags.isNotEmpty()) {
                    // Intent.addFlags ORs each flag into the Custom Tab's intent, and this has to
                    // happen before launchUrl for the flags to apply.
                    flags.forEach { item -> customTabsIntent.intent.addFlags(item) }
                }
                customTabsIntent.launchUrl(it, Uri.parse(url))
            }
            return true
        } catch (e: ActivityNotFoundException) {
            logger.warn {
                "Could not open url: ${e.message}"
            }
        }
        return false
    }

    /**
     * A null TransitionType, or any value not listed below, gives -1 instead of a resource id.
     */
    fun getTransitionAnimation(transitionType: TransitionType?): Int = when (transitionType) {
        TransitionType.FADE -> android.R.anim.fade_out
        TransitionType.SLIDE_IN_LEFT -> Animations.slideInLeft
        TransitionType.SLIDE_IN_TOP -> Animations.slideInTop
        TransitionType.SLIDE_IN_RIGHT -> Animations.slideInRight
        TransitionType.SLIDE_IN_BOTTOM -> Animations.slideInBottom
        else -> -1
    }
}
