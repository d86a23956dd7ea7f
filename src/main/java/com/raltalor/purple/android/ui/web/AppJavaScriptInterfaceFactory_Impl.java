/*
 * Adapts the app package's AppJavaScriptInterfaceFactory to the web package's interface of the
 * same name. Each create call goes on to the wrapped object's get method, and the adapter is
 * offered to dagger as a Provider.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface;

public final class AppJavaScriptInterfaceFactory_Impl implements AppJavaScriptInterfaceFactory {
    private final com.raltalor.purple.android.ui.web.app.AppJavaScriptInterfaceFactory provider;

    AppJavaScriptInterfaceFactory_Impl(com.raltalor.purple.android.ui.web.app.AppJavaScriptInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * InstanceFactory returns this same adapter from every get.
     */
    public static javax.inject.Provider<AppJavaScriptInterfaceFactory> create(com.raltalor.purple.android.ui.web.app.AppJavaScriptInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new AppJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public AppJavaScriptInterface create(WebView webView, boolean isStorytellingWebView) {
        // The flag is passed through unchanged; in the web package's interface it is called
        // registerActivityLifecycle.
        return provider.get(webView, isStorytellingWebView);
    }
}
