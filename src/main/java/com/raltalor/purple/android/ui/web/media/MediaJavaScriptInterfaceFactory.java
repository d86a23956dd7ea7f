/*
 * Builds MediaJavaScriptInterface objects for a WebView by joining the given view with a
 * dispatcher provider, resource store, issue content manager and coroutine scope pulled from
 * injected javax.inject providers. The instance get method is the usual entry point; static create
 * builds the factory itself and static newInstance builds an interface from dependencies already
 * in hand.
 */
package com.raltalor.purple.android.ui.web.media;

import android.webkit.WebView;

import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.resources.ResourceStore;

import javax.inject.Provider;
import dispatchers.DispatcherProvider;
import kotlinx.coroutines.CoroutineScope;

public final class MediaJavaScriptInterfaceFactory {

    private final Provider<DispatcherProvider> dispatcherProvider;
    private final Provider<ResourceStore> resourcesProvider;
    private final Provider<IssueContentManager> issueContentManagerProvider;
    /**
     * Supplies the coroutine scope handed to each interface; the factory never cancels it, so its
     * lifetime is set by whatever binds this provider.
     */
    private final Provider<CoroutineScope> coroutineScopeProvider;

    public MediaJavaScriptInterfaceFactory(Provider<DispatcherProvider> dispatcherProvider, Provider<ResourceStore> resourcesProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.resourcesProvider = resourcesProvider;
        this.issueContentManagerProvider = issueContentManagerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    public static MediaJavaScriptInterfaceFactory create(Provider<DispatcherProvider> dispatcherProvider, Provider<ResourceStore> resourcesProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        return new MediaJavaScriptInterfaceFactory(dispatcherProvider, resourcesProvider, issueContentManagerProvider, coroutineScopeProvider);
    }

    public static MediaJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, ResourceStore resources, IssueContentManager issueContentManager, CoroutineScope coroutineScope) {
        return new MediaJavaScriptInterface(webView, dispatcherProvider, resources, issueContentManager, coroutineScope);
    }

    /**
     * Resolves every provider afresh per call, so one factory can serve many WebViews; the WebView
     * is passed straight through and never stored by the factory.
     */
    public MediaJavaScriptInterface get(WebView webView) {
        return newInstance(webView, dispatcherProvider.get(), resourcesProvider.get(), issueContentManagerProvider.get(), coroutineScopeProvider.get());
    }
}
