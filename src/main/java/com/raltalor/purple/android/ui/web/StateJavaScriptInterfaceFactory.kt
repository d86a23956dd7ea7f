/*
 * Declares how a state JavaScript interface is created for a given WebView.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface

interface StateJavaScriptInterfaceFactory {

    fun create(webView: WebView): StateJavaScriptInterface
}
