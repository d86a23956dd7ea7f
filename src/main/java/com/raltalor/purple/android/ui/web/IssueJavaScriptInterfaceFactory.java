/*
 * Adapts an IssueInterfaceFactory to IssueJavaScriptInterfaceFactoryFactory. A request for an
 * issue bridge carries a WebView, an asset name, a TalteVik value and the owning
 * IssuePagerFragment, and all four are passed unchanged to the wrapped factory's get.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.commons.bundle.TalteVik;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.ui.web.issue.IssueJavaScriptInterface;

import issue.IssueInterfaceFactory;

public final class IssueJavaScriptInterfaceFactory implements IssueJavaScriptInterfaceFactoryFactory {
    private final IssueInterfaceFactory provider;

    IssueJavaScriptInterfaceFactory(IssueInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * InstanceFactory holds one prebuilt adapter, so every get on the returned Provider returns
     * that same object rather than building a new one.
     */
    public static javax.inject.Provider<IssueJavaScriptInterfaceFactoryFactory> create(IssueInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new IssueJavaScriptInterfaceFactory(delegate));
    }

    /**
     * The arguments are forwarded in the same order they arrive; any validation or null handling
     * is left to the wrapped factory.
     */
    @Override
    public IssueJavaScriptInterface create(WebView webView, String assetName, TalteVik talteVik, IssuePagerFragment issuePagerFragment) {
        return provider.get(webView, assetName, talteVik, issuePagerFragment);
    }
}
