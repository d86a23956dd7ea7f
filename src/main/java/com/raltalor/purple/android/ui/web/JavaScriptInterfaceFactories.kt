/*
 * Declares how each JavaScript bridge of a web view is built. Every method takes the WebView the
 * bridge serves, plus whatever per-page data that bridge needs. The _Impl classes beside these
 * interfaces forward each call to a factory from another package.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface
import com.raltalor.purple.android.ui.web.issue.IssueJavaScriptInterface
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment

/** Create the bridges of a web view that the app's component does not build itself (the storytelling pages). */
interface AppJavaScriptInterfaceFactory {
    /**
     * AppJavaScriptInterfaceFactory_Impl passes this boolean on unchanged, under the name
     * isStorytellingWebView.
     */
    fun create(webView: WebView, registerActivityLifecycle: Boolean): AppJavaScriptInterface
}

/**
 * Implemented by CatalogJavaScriptInterfaceFactory_Impl, which forwards to
 * catalog.CatalogInterfaceFactory.
 */
interface CatalogJavaScriptInterfaceFactory {
    fun create(webView: WebView): CatalogJavaScriptInterface
}

/**
 * Implemented by ConsentJavaScriptInterfaceFactory_Impl, which forwards to
 * consent.ConsentInterfaceFactory.
 */
interface ConsentJavaScriptInterfaceFactory {
    fun create(webView: WebView): ConsentJavaScriptInterface
}

/**
 * Implemented by ContentJavaScriptInterfaceFactory_Impl, which forwards to
 * content.ContentInterfaceFactory.
 */
interface ContentJavaScriptInterfaceFactory {
    fun create(webView: WebView): ContentJavaScriptInterface
}

/** Creates the `_entitlement` bridge of a web view. */
interface ContentProvider2 {
    fun create(webView: WebView): EntitlementJavaScriptInterface
}

/** Creates the `_issue` bridge of a storytelling page, bound to its issue's content and pager. */
interface IssueJavaScriptInterfaceFactoryFactory {
    fun create(
        webView: WebView,
        contentId: String,
        talteVik: TalteVik,
        issuePagerFragment: IssuePagerFragment,
    ): IssueJavaScriptInterface
}
