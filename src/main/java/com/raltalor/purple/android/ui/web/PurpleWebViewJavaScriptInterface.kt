/*
 * Exposes closeView and generateCallbackId to page script through the JavaScript bridge. closeView
 * looks for a WebViewCloseListener in a fixed order: the WebView itself, its context, the given
 * fragment, then that fragment's ancestors. It posts the close to the WebView so the listener runs
 * on the UI thread instead of the bridge thread. When no listener is found, it throws
 * JavascriptApiException.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.fragment.app.Fragment

import dispatchers.DispatcherProvider

import mu.KLogging as Logger

import java.util.UUID

class PurpleWebViewJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment,
) : BaseJavaScriptInterface(
    webView,
    dispatcherProvider,
) {

    companion object : Logger()

    private fun closeWebViewListener(listener: WebViewCloseListener) {
        listener.onCloseWebView()
    }

    private fun closeParentFragment(listener: WebViewCloseListener) {
        listener.onCloseWebView()
    }

    @JavascriptInterface
    @Throws(JavascriptApiException::class)
    fun closeView() {
        logger.trace { "closeView" }
        // The first match wins, so a WebView that is itself a listener closes even when the
        // fragment is one too.
        if (webView is WebViewCloseListener) {
            val webViewCloseListener = webView as WebViewCloseListener
            webView.post {
                closeWebViewListener(webViewCloseListener)
            }
        } else if (webView.context is WebViewCloseListener) {
            // The context's listener is also posted to the WebView's UI thread.
            val contextCloseListener = webView.context as WebViewCloseListener
            webView.post { closeWebViewListener(contextCloseListener) }
        } else {
            if (fragment is WebViewCloseListener) {
                // A fragment closes by navigating, which must happen on the UI thread.
                webView.post { closeParentFragment(fragment) }
            } else {
                // traverse parents
                var currentFragment: Fragment? = fragment.parentFragment
                // Walks up parentFragment until it reaches a listener or the top. Example: A
                // inside B inside C, where only C implements the listener, moves A to B to C and
                // stops at C.
                while (currentFragment != null && currentFragment !is WebViewCloseListener) {
                    currentFragment = currentFragment.parentFragment
                }
                val parentFragment = currentFragment as WebViewCloseListener?
                if (parentFragment == null) {
                    // Thrown synchronously to the script call, before anything is posted.
                    throw JavascriptApiException(
                        code = "UNKNOWN",
                        message = "No handler for closeView found"
                    )
                } else {
                    webView.post {
                        closeParentFragment(parentFragment)
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun generateCallbackId(): String {
        // A random UUID per call gives unique ids without any shared counter.
        return UUID.randomUUID().toString()
    }

}
