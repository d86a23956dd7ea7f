/*
 * Declares how a media JavaScript interface is created for a given WebView.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface

interface MediaJavaScriptInterfaceFactory {
    fun create(webView: WebView): MediaJavaScriptInterface
}
