/*
 * A contract for intercepting WebView requests, split into a cheap URL check and the actual
 * answer.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * Answers the WebView's requests for the URLs it [canHandle]; a null response lets the next
 * handler, or the WebView itself, load the request.
 */
interface WebRequestHandler {
    /**
     * Decided from the URL string alone, before handleRequest gets the full request.
     */
    fun canHandle(url: String): Boolean

    fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse?
}
