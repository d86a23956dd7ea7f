package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;

import analytics.TrackingInterfaceFactory;

public final class TrackingJavaScriptInterfaceFactory2 implements TrackingJavaScriptInterfaceFactory {
    private final TrackingInterfaceFactory provider;

    TrackingJavaScriptInterfaceFactory2(TrackingInterfaceFactory provider) {
        this.provider = provider;
    }

    public static javax.inject.Provider<TrackingJavaScriptInterfaceFactory> create(TrackingInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new TrackingJavaScriptInterfaceFactory2(delegate));
    }

    @Override
    public TrackingJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
