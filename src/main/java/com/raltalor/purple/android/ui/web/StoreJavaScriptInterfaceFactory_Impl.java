/*
 * Adapts a StoreInterfaceFactory to StoreJavaScriptInterfaceFactory: create passes the WebView to
 * the delegate's get and returns that store bridge unchanged.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;

import store.StoreInterfaceFactory;

public final class StoreJavaScriptInterfaceFactory_Impl implements StoreJavaScriptInterfaceFactory {
    private final StoreInterfaceFactory provider;

    StoreJavaScriptInterfaceFactory_Impl(StoreInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * InstanceFactory wraps the single adapter built here, so every get() of the returned Provider
     * yields that same instance.
     */
    public static javax.inject.Provider<StoreJavaScriptInterfaceFactory> create(StoreInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new StoreJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public StoreJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
