/*
 * Adapts an analytics TrackingInterfaceFactory to TrackingJavaScriptInterfaceFactory: create
 * passes the WebView to the delegate's get and returns that tracking bridge unchanged.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;

import analytics.TrackingInterfaceFactory;

public final class TrackingJavaScriptInterfaceFactory_Impl implements TrackingJavaScriptInterfaceFactory {
    private final TrackingInterfaceFactory provider;

    TrackingJavaScriptInterfaceFactory_Impl(TrackingInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * InstanceFactory wraps the single adapter built here, so every get() of the returned Provider
     * yields that same instance.
     */
    public static javax.inject.Provider<TrackingJavaScriptInterfaceFactory> create(TrackingInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new TrackingJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public TrackingJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
