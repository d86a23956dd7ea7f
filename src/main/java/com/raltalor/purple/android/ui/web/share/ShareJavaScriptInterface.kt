/*
 * Exposes sharing to page JavaScript: each bridge method runs its work inside launchWithCallback
 * keyed by the caller's callbackId, builds one share string, and passes it to shareText. The
 * string comes either from parsed JSON params or from SharingManager. shareText moves to the main
 * dispatcher, finds the activity hosting the web view and starts a share intent there. Missing or
 * invalid input throws IllegalArgumentException, while absent share text or no app to handle the
 * intent throws JavascriptApiException with code "UNKNOWN".
 */
package com.raltalor.purple.android.ui.web.share

import android.content.ActivityNotFoundException
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import app.context.findActivity
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import app.share.ShareIntents.createShareIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KLogging as LoggingCompanion
import shareparams.ShareContentParams
import shareparams.ShareParams

/**
 * JavaScript bridge for sharing operations in web views.
 */
class ShareJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    val sharingManager: SharingManager,
) : BaseJavaScriptInterface(webView, dispatcherProvider) {
    /**
     * Text is required and the url is optional; a non-blank url is appended after one space, so
     * text "Hi" with url "u" gives "Hi u", and a blank url gives just "Hi".
     */
    @JavascriptInterface
    fun share(
        callbackId: String,
        paramsString: String?,
    ) {
        launchWithCallback(scope, callbackId) {
            val params =
                JavaScriptApiUtil.parseAs<ShareParams>(paramsString)
                    ?: throw IllegalArgumentException("No valid params provided")

            val text = params.text
            if (text.isNullOrBlank()) throw IllegalArgumentException("No valid text provided")
            val url = params.url
            val shareText =
                buildString {
                    append(text)
                    if (!url.isNullOrBlank()) {
                        append(" ")
                        append(url)
                    }
                }

            shareText(shareText)
        }
    }

    /**
     * Takes no params; the text comes only from getAppShareText, and a null result is turned into
     * an "UNKNOWN" error.
     */
    @JavascriptInterface
    fun shareApp(callbackId: String) {
        launchWithCallback(scope, callbackId) {
            val shareText =
                sharingManager.getAppShareText()
                    ?: throw JavascriptApiException(
                        "UNKNOWN",
                        "no sharing text available",
                        null,
                    )

            shareText(shareText)
        }
    }

    @JavascriptInterface
    fun shareContent(
        callbackId: String,
        paramsString: String?,
    ) {
        launchWithCallback(scope, callbackId) {
            val params =
                JavaScriptApiUtil.parseAs<ShareContentParams>(paramsString)
                    ?: throw IllegalArgumentException("No valid params provided")
            // Unlike share, these checks reject only null, so blank contentId or contentName
            // values still reach getContentShareText.
            val contentId = params.contentId ?: throw IllegalArgumentException("No valid contentId provided")
            val contentName = params.contentName ?: throw IllegalArgumentException("No valid contentName provided")
            val shareText =
                sharingManager.getContentShareText(
                    contentId,
                    contentName,
                ) ?: throw JavascriptApiException("UNKNOWN", "no sharing text available", null)

            shareText(shareText)
        }
    }

    private suspend fun shareText(text: String) {
        // JavaScript interface calls arrive off the UI thread, so the WebView context and the
        // activity start are handled on the main dispatcher.
        withContext(Dispatchers.Main) {
            val activity = webView.context.findActivity()
            val intent = createShareIntent(text, activity)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                throw JavascriptApiException("UNKNOWN", e.message, e)
            }
        }
    }

    /**
     * Gives the class a logger through the KLogging companion.
     */
    companion object : LoggingCompanion()
}
