/*
 * Adapts a StateInterfaceFactory to StateJavaScriptInterfaceFactory: create passes the WebView to
 * the delegate's get and returns that state bridge unchanged.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface;

import state.StateInterfaceFactory;

public final class StateJavaScriptInterfaceFactory_Impl implements StateJavaScriptInterfaceFactory {
    private final StateInterfaceFactory provider;

    StateJavaScriptInterfaceFactory_Impl(StateInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * InstanceFactory wraps the single adapter built here, so every get() of the returned Provider
     * yields that same instance.
     */
    public static javax.inject.Provider<StateJavaScriptInterfaceFactory> create(StateInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new StateJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public StateJavaScriptInterface create(WebView webView) {
        return provider.get(webView);
    }
}
