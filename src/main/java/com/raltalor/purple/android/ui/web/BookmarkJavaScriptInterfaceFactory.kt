/*
 * Declares how a bookmark JavaScript interface is built for one WebView together with the page
 * content source it reads from.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface
import app.storytelling.PageContentSource

interface BookmarkJavaScriptInterfaceFactory {

    fun create(
        webView: WebView,
        issuePagesPager: PageContentSource
    ): BookmarkJavaScriptInterface
}
