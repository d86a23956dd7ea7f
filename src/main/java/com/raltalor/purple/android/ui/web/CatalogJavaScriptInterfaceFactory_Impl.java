/*
 * Lets a CatalogInterfaceFactory serve as a CatalogJavaScriptInterfaceFactory by forwarding create
 * to get with the same web view.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface;

import catalog.CatalogInterfaceFactory;

public final class CatalogJavaScriptInterfaceFactory_Impl implements CatalogJavaScriptInterfaceFactory {
    private final CatalogInterfaceFactory provider;

    CatalogJavaScriptInterfaceFactory_Impl(CatalogInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * Builds a single adapter, and the Provider from InstanceFactory hands it out on every get.
     */
    public static javax.inject.Provider<CatalogJavaScriptInterfaceFactory> create(CatalogInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new CatalogJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public CatalogJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
