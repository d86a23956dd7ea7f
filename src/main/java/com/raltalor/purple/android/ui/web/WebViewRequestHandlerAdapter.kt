/*
 * Adapts a WebRequestHandler to the WebViewRequestInterceptor contract. canHandle is forwarded
 * unchanged, and handle forwards the request and returns the handler's response, which may be
 * null.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.raltalor.purple.storytellingengine.android.widget.webview.WebViewRequestInterceptor

class WebViewRequestHandlerAdapter(
    private val requestHandler: WebRequestHandler
) : WebViewRequestInterceptor {

    override fun canHandle(url: String): Boolean = requestHandler.canHandle(url)

    override fun handle(webResourceRequest: WebResourceRequest): WebResourceResponse? =
        requestHandler.handleRequest(webResourceRequest)
}
