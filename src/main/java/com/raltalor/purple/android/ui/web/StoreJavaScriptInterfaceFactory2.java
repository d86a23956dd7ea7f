package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;

import store.StoreInterfaceFactory;

public final class StoreJavaScriptInterfaceFactory2 implements StoreJavaScriptInterfaceFactory {
    private final StoreInterfaceFactory provider;

    StoreJavaScriptInterfaceFactory2(StoreInterfaceFactory provider) {
        this.provider = provider;
    }

    public static javax.inject.Provider<StoreJavaScriptInterfaceFactory> create(StoreInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new StoreJavaScriptInterfaceFactory2(delegate));
    }

    @Override
    public StoreJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
