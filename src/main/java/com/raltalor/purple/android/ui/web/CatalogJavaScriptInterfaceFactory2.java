package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface;

import catalog.CatalogInterfaceFactory;

public final class CatalogJavaScriptInterfaceFactory2 implements CatalogJavaScriptInterfaceFactory {
    private final CatalogInterfaceFactory provider;

    CatalogJavaScriptInterfaceFactory2(CatalogInterfaceFactory provider) {
        this.provider = provider;
    }

    public static javax.inject.Provider<CatalogJavaScriptInterfaceFactory> create(CatalogInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new CatalogJavaScriptInterfaceFactory2(delegate));
    }

    @Override
    public CatalogJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
