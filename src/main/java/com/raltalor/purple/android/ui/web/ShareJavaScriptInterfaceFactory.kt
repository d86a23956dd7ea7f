/*
 * Declares how a share JavaScript interface is created for a given WebView.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface

interface ShareJavaScriptInterfaceFactory {
    fun create(webView: WebView): ShareJavaScriptInterface
}
