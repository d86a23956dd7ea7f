/*
 * Adapts a ShareInterfaceFactory to ShareJavaScriptInterfaceFactory: create passes the WebView to
 * the delegate's get and returns that bridge unchanged.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface;

import share.ShareInterfaceFactory;

public final class ShareJavaScriptInterfaceFactory_Impl implements ShareJavaScriptInterfaceFactory {
    private final ShareInterfaceFactory provider;

    ShareJavaScriptInterfaceFactory_Impl(ShareInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * InstanceFactory wraps the single adapter built here, so every get() of the returned Provider
     * yields that same instance.
     */
    public static javax.inject.Provider<ShareJavaScriptInterfaceFactory> create(ShareInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new ShareJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public ShareJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
