/*
 * Declares how a store JavaScript interface is created for a given WebView.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface

interface StoreJavaScriptInterfaceFactory {
    fun create(webView: WebView): StoreJavaScriptInterface
}
