/*
 * Adapts an EntitlementInterfaceFactory to the ContentProvider2 interface, so that asking for a
 * bridge for a WebView returns whatever the wrapped factory's get yields for that view.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface;

import entitlement.EntitlementInterfaceFactory;

public final class EntitlementJavaScriptInterfaceFactory implements ContentProvider2 {
    private final EntitlementInterfaceFactory provider;

    EntitlementJavaScriptInterfaceFactory(EntitlementInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * InstanceFactory wraps a single adapter instance, so every get on the returned Provider
     * yields that same adapter around the same delegate.
     */
    public static javax.inject.Provider<ContentProvider2> create(EntitlementInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new EntitlementJavaScriptInterfaceFactory(delegate));
    }

    /**
     * Performs no work of its own and hands the web view straight to the wrapped factory.
     */
    @Override
    public EntitlementJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
