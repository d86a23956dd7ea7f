/*
 * Lets a ContentInterfaceFactory serve as a ContentJavaScriptInterfaceFactory by forwarding create
 * to get with the same web view.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface;

import content.ContentInterfaceFactory;

public final class ContentJavaScriptInterfaceFactory_Impl implements ContentJavaScriptInterfaceFactory {
    private final ContentInterfaceFactory provider;

    ContentJavaScriptInterfaceFactory_Impl(ContentInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * One adapter per call; the returned Provider gives that instance each time it is asked.
     */
    public static javax.inject.Provider<ContentJavaScriptInterfaceFactory> create(ContentInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new ContentJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public ContentJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
