package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface

/** Create the bridges of a web view that the app's component does not build itself (the storytelling pages). */
interface AppJavaScriptInterfaceFactory {
    fun create(webView: WebView, registerActivityLifecycle: Boolean): AppJavaScriptInterface
}

interface CatalogJavaScriptInterfaceFactory {
    fun create(webView: WebView): CatalogJavaScriptInterface
}

interface ConsentJavaScriptInterfaceFactory {
    fun create(webView: WebView): ConsentJavaScriptInterface
}

interface ContentJavaScriptInterfaceFactory {
    fun create(webView: WebView): ContentJavaScriptInterface
}

/** Creates the `_entitlement` bridge of a web view. */
interface ContentProvider2 {
    fun create(webView: WebView): EntitlementJavaScriptInterface
}
