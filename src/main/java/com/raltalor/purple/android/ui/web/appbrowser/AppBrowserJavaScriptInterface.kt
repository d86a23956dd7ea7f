package com.raltalor.purple.android.ui.web.appbrowser

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.DisplayMode
import mu.KLogging as Logger
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider

/**
 * JavaScript interface for the web content of an app browser.
 *
 * @param webView  The [WebView] this interface is bound to.
 * @param dispatcherProvider  Injectable [DispatcherProvider].
 */
internal class AppBrowserJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Supplies the logger used by this interface.
     */
    companion object : Logger()

    /**
     * Returns the current [DisplayConfig] to the web content via the callback with [callbackId].
     */
    @JavascriptInterface
    fun getDisplayConfig(callbackId: String) {
        /**
         * The display values are read when the callback runs, so later changes to the properties
         * are reflected.
         */
        launchForCallback(scope, callbackId) {
            DisplayConfig(
                displayMode = displayMode,
                fullscreen = fullscreen,
                showNavigation = showNavigation,
                showToolbar = showToolbar,
            )
        }
    }

    /**
     * The current [DisplayMode].
     *
     * @see getDisplayConfig
     */
    var displayMode: DisplayMode = DisplayMode.EMBEDDED

    /**
     * The current fullscreen state.
     *
     * @see getDisplayConfig
     */
    var fullscreen = false

    /**
     * Whether to show the navigation.
     *
     * @see getDisplayConfig
     */
    var showNavigation = false

    /**
     * Whether to show the toolbar.
     *
     * @see getDisplayConfig
     */
    var showToolbar = false
}
