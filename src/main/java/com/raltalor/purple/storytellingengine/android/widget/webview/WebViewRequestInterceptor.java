/*
 * canHandle tests a url and handle answers the request; StorytellingEngine keeps registered
 * interceptors in the order they were added.
 */
package com.raltalor.purple.storytellingengine.android.widget.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Answers a page web view's requests that it can handle (issue files, assets).
 */
public interface WebViewRequestInterceptor {
    boolean canHandle(String url);

    WebResourceResponse handle(WebResourceRequest request);
}
