/*
 * Routes a WebView's browser-chrome callbacks to an optional delegate WebChromeClient, falling
 * back to the framework default, or to doing nothing, when no delegate is set. It handles two jobs
 * itself. Windows opened by page script get a fresh child WebView whose link loads go through
 * handleOpenUrl. handleOpenUrl first offers a URL to the owning PurpleWebView's action URL manager
 * and otherwise opens it in an in-app browser screen through navigation.
 */
package com.raltalor.purple.android.ui.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController

import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.navigateOrPop

import app.DeepLinkRoutes

import mu.KLogging as Logger

import urls.hasClip
import urls.hasPurple
import urls.hasWebview

class PurpleWebChromeClient(
    private val purpleWebView: PurpleWebView
) : WebChromeClient() {

    companion object : Logger()

    // Child windows get their own WebView whose URL loads are routed through handleOpenUrl
    private val urlClient = object : WebViewClient() {
        /**
         * Returns handleOpenUrl's result, so the child WebView loads the URL itself only when no
         * action handled it and the PurpleWebView's context is not a FragmentActivity.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleOpenUrl(url)
        }
    }


    /**
     * Read at each callback, so a delegate swapped through setDelegate applies from the next
     * callback on; null means default behavior.
     */
    private var delegate: WebChromeClient? = null

    override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
        delegate?.onConsoleMessage(message, lineNumber, sourceID)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        delegate?.onShowCustomView(view, callback)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        delegate?.onConsoleMessage(consoleMessage)
        // Reports the message as consumed even when there is no delegate.
        return true
    }

    override fun onShowCustomView(
        view: View,
        requestedOrientation: Int,
        callback: CustomViewCallback
    ) {
        delegate?.onShowCustomView(view, requestedOrientation, callback)
    }

    /**
     * Returns true when the URL was taken, either by the action URL manager or by navigating to an
     * in-app browser destination. It returns false only when the manager did not claim the URL and
     * the context is not a FragmentActivity. Example: a URL with none of the purple, clip or
     * webview markers, whose manager returns true, ends here without navigating.
     */
    fun handleOpenUrl(url: String): Boolean {
        val actionUrlManager = purpleWebView.actionUrlManager

        // URLs that match hasPurple, hasClip or hasWebview skip the action manager and go straight
        // to in-app navigation, as does every URL when the manager is null.
        if (!url.hasPurple && !url.hasClip && !url.hasWebview && actionUrlManager != null) {
            val actionUrl = ActionUrl(url.toUri())
            // A declined action falls through to in-app navigation rather than returning false.
            if (actionUrlManager.handleActionUrlAsync(actionUrl)) {
                return true
            }
        }

        val context = purpleWebView.context
        // Navigation needs an activity-hosted view; any other context returns false so the caller
        // lets the WebView load the URL.
        return if (context is FragmentActivity) {
            logger.debug { "Open external url in in-app browser: $url" }
            val navDirection =
                DeepLinkRoutes.navDirections(
                    url = url,
                    regularExpressionsEncoded = "",
                    showStatusBar = true,
                    isModal = false,
                    hideNavigationBar = true,
                    hideNavigationButtons = true,
                    enableZoom = false,
                    showCloseButton = true
                )

            // The controller is looked up from the PurpleWebView, even when the load came from a
            // child window's WebView.
            purpleWebView.findNavController().navigateOrPop(
                context,
                navDirection
            )
            true
        } else {
            false
        }
    }

    fun setDelegate(delegate: WebChromeClient?) {
        this.delegate = delegate
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // Uses super when there is no delegate or when the delegate returns null.
        return delegate?.defaultVideoPoster ?: super.getDefaultVideoPoster()
    }

    override fun getVideoLoadingProgressView(): View? {
        return delegate?.videoLoadingProgressView ?: super.getVideoLoadingProgressView()
    }

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
        // Without a delegate, the callback is never invoked here.
        return delegate?.getVisitedHistory(callback) ?: Unit
    }

    override fun onCloseWindow(window: WebView) {
        delegate?.onCloseWindow(window)
    }

    /**
     * Accepts every window request without consulting the delegate. It builds a child WebView from
     * the parent's context and hands it back through the WebViewTransport carried in resultMsg.
     * The child is given only urlClient, not this chrome client, and is not added to any layout
     * here.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val childWebView = WebView(view.context)

        childWebView.webViewClient = urlClient

        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = childWebView
        // Must come after transport.webView is set, or the framework receives the message with no
        // WebView to load into.
        resultMsg.sendToTarget()

        return true
    }

    override fun onExceededDatabaseQuota(
        url: String,
        databaseIdentifier: String,
        currentQuota: Long,
        estimatedSize: Long,
        totalUsedQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater
    ) {
        delegate?.onExceededDatabaseQuota(
            url,
            databaseIdentifier,
            currentQuota,
            estimatedSize,
            totalUsedQuota,
            quotaUpdater
        )
    }

    override fun onGeolocationPermissionsHidePrompt() {
        delegate?.onGeolocationPermissionsHidePrompt()
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        delegate?.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onHideCustomView() {
        delegate?.onHideCustomView()
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // The local copy keeps the null check and the call on the same value even if setDelegate
        // runs in between. The other Js callbacks and onShowFileChooser follow the same pattern.
        val delegate = delegate
        return if (delegate != null) {
            return delegate.onJsAlert(view, url, message, result)
        } else {
            super.onJsAlert(view, url, message, result)
        }
    }

    override fun onJsBeforeUnload(view: WebView, url: String, message: String, result: JsResult): Boolean {
        val delegate = delegate
        return if (delegate != null) {
            return delegate.onJsBeforeUnload(view, url, message, result)
        } else {
            super.onJsBeforeUnload(view, url, message, result)
        }
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        val delegate = delegate
        return if (delegate != null) {
            return delegate.onJsConfirm(view, url, message, result)
        } else {
            super.onJsConfirm(view, url, message, result)
        }
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        val delegate = delegate
        return if (delegate != null) {
            return delegate.onJsPrompt(view, url, message, defaultValue, result)
        } else {
            super.onJsPrompt(view, url, message, defaultValue, result)
        }
    }

    override fun onJsTimeout(): Boolean {
        // Falls back to super when there is no delegate.
        return delegate?.onJsTimeout() ?: super.onJsTimeout()
    }

    /**
     * Without a delegate, the request is neither granted nor denied here.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        delegate?.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        delegate?.onPermissionRequestCanceled(request)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        delegate?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        delegate?.onReceivedIcon(view, icon)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        delegate?.onReceivedTitle(view, title)
    }

    override fun onReceivedTouchIconUrl(view: WebView, url: String, precomposed: Boolean) {
        delegate?.onReceivedTouchIconUrl(view, url, precomposed)
    }

    override fun onRequestFocus(view: WebView) {
        delegate?.onRequestFocus(view)
    }

    /**
     * Without a delegate, super's result is returned and filePathCallback is not invoked here.
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        val delegate = delegate
        return if (delegate != null) {
            return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        } else {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }
}
