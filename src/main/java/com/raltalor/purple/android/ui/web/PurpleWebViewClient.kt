/*
 * Routes a PurpleWebView's traffic three ways. Requests go through an ordered list of handlers
 * before the owner's delegate. Links in the app's schemes go to the web view's action URL manager.
 * A failure of the main frame shows the error page. The list starts with the assets and bookmarks
 * handlers; setWebViewContext and setResourceStore append the issue content and dynamic handlers,
 * so they must be called before pages that need them load.
 */
package com.raltalor.purple.android.ui.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.bookmark.BookmarkResourcesRequestHandler

/**
 * The client of a [PurpleWebView]: answers `resource://assets`, `resource://bookmarks`,
 * `resource://dynamic` and issue content requests through its [WebRequestHandler]s, hands links of
 * the app's own schemes to the action URL manager, shows the error page when the main frame fails
 * to load, and passes everything on to the client the web view's owner sets ([setDelegate]).
 */
class PurpleWebViewClient(
    private val webView: PurpleWebView,
    private val javaScriptManager: JavaScriptManager
) : WebViewClient() {

    /**
     * Null until the owner sets one, and every call on it is optional, so the client works alone.
     */
    private var delegate: WebViewClient? = null

    /**
     * The setters only append and nothing removes, so calling one twice adds a duplicate that is
     * tried only if the first copy returns null.
     */
    private val requestHandlers: MutableList<WebRequestHandler> = mutableListOf(
        AndroidAssetsRequestHandler(webView.context),
        BookmarkResourcesRequestHandler(webView.context)
    )

    fun setWebViewContext(webViewContext: PurpleWebViewContext) {
        requestHandlers += IssueContentRequestHandler(webViewContext.contentStorage, webViewContext.issueContentManager)
    }

    fun setResourceStore(resourceStore: ResourceStore) {
        requestHandlers += DynamicResourcesRequestHandler(resourceStore)
    }

    fun setDelegate(delegate: WebViewClient?) {
        this.delegate = delegate
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // Handlers that accept the URL are tried in list order, and the first non-null response is
        // used. If none answers, the delegate may; a final null lets the WebView load the URL
        // itself.
        return requestHandlers.filter { it.canHandle(url) }.firstNotNullOfOrNull { it.handleRequest(request) }
            ?: delegate?.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // The delegate decides first; app schemes are checked only if it doesn't consume the link.
        if (delegate?.shouldOverrideUrlLoading(view, request) == true) return true
        val scheme = request.url.scheme
        val appScheme = view.resources.getString(com.raltalor.purple.android.R.string.app_deeplink_scheme)
        val actionUrlManager = webView.actionUrlManager
        // True consumes the link. A purple: or app-scheme link gives false, and the WebView tries
        // to load it, when there is no action URL manager or the manager doesn't take it. Any
        // other scheme, such as https, always gives false.
        return (scheme == "purple" || scheme == appScheme) && actionUrlManager != null &&
            actionUrlManager.handleActionUrlAsync(ActionUrl(request.url))
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        delegate?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        delegate?.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only a failure of the page itself shows the error page; a failed image or script just
        // reaches the delegate.
        if (request.isForMainFrame) {
            webView.showErrorPage(view, request.url.toString())
        }
        // The delegate is told in both cases, after any error page is shown.
        delegate?.onReceivedError(view, request, error)
    }
}
