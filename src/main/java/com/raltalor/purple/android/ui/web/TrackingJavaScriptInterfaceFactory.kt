/*
 * Declares how a tracking JavaScript interface is created for a given WebView.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface

interface TrackingJavaScriptInterfaceFactory {
    fun create(webView: WebView): TrackingJavaScriptInterface
}
