package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface
import app.storytelling.MultiIssuePager

/**
 * Creates [IssuePagerJavaScriptInterface] instances for a web view and its [MultiIssuePager].
 */
interface IssuePagerJavaScriptInterfaceFactory {
    /**
     * closeCallback defaults to a no-op so callers that don't close the pager can omit it.
     */
    fun create(view: WebView, pager: MultiIssuePager, closeCallback: () -> Unit = {}): IssuePagerJavaScriptInterface
}
