/*
 * Builds AppJavaScriptInterface objects for a WebView by joining the per-call arguments, the view
 * and a debug flag, with a dispatcher provider, connectivity service and action URL manager taken
 * from injected javax.inject providers. Static create builds the factory itself, and static
 * newInstance builds an interface from dependencies the caller already holds.
 */
package com.raltalor.purple.android.ui.web.app;

import android.webkit.WebView;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;

import javax.inject.Provider;
import dispatchers.DispatcherProvider;

public final class AppJavaScriptInterfaceFactory {

    private final Provider<DispatcherProvider> dispatcherProvider;
    private final Provider<ConnectivityService> connectivityProvider;
    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    public AppJavaScriptInterfaceFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<ConnectivityService> connectivityProvider, Provider<ActionUrlManager> actionUrlManagerProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.connectivityProvider = connectivityProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
    }

    public static AppJavaScriptInterfaceFactory create(Provider<DispatcherProvider> dispatcherProvider, Provider<ConnectivityService> connectivityProvider, Provider<ActionUrlManager> actionUrlManagerProvider) {
        return new AppJavaScriptInterfaceFactory(dispatcherProvider, connectivityProvider, actionUrlManagerProvider);
    }

    public static AppJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, ConnectivityService connectivityService, ActionUrlManager actionUrlManager, boolean isDebugBuild) {
        return new AppJavaScriptInterface(webView, dispatcherProvider, connectivityService, actionUrlManager, isDebugBuild);
    }

    /**
     * Calls get on all three providers on every invocation, so whether several WebViews share
     * these dependencies depends on how the providers are bound; isDebugBuild is passed through
     * unchanged.
     */
    public AppJavaScriptInterface get(WebView webView, boolean isDebugBuild) {
        return newInstance(webView, dispatcherProvider.get(), connectivityProvider.get(), actionUrlManagerProvider.get(), isDebugBuild);
    }
}
