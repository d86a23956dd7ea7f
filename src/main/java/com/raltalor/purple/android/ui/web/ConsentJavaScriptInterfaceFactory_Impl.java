/*
 * Lets a ConsentInterfaceFactory serve as a ConsentJavaScriptInterfaceFactory by forwarding create
 * to get with the same web view.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface;

import consent.ConsentInterfaceFactory;

public final class ConsentJavaScriptInterfaceFactory_Impl implements ConsentJavaScriptInterfaceFactory {
    private final ConsentInterfaceFactory provider;

    ConsentJavaScriptInterfaceFactory_Impl(ConsentInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * One adapter per call; the returned Provider gives that instance each time it is asked.
     */
    public static javax.inject.Provider<ConsentJavaScriptInterfaceFactory> create(ConsentInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new ConsentJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public ConsentJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
