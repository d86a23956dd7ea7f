/*
 * Lets a BookmarkInterfaceFactory serve as a BookmarkJavaScriptInterfaceFactory by forwarding
 * create to get, with the web view and page content source unchanged.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface;

import bookmark.BookmarkInterfaceFactory;

import app.storytelling.PageContentSource;

public final class BookmarkJavaScriptInterfaceFactory_Impl implements BookmarkJavaScriptInterfaceFactory {
    private final BookmarkInterfaceFactory provider;

    /**
     * Package-private, so other packages obtain instances only through create.
     */
    BookmarkJavaScriptInterfaceFactory_Impl(BookmarkInterfaceFactory provider) {
        this.provider = provider;
    }

    /**
     * Wraps one adapter in InstanceFactory, so every get of the Provider returns that same
     * instance.
     */
    public static javax.inject.Provider<BookmarkJavaScriptInterfaceFactory> create(BookmarkInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new BookmarkJavaScriptInterfaceFactory_Impl(delegate));
    }

    @Override
    public BookmarkJavaScriptInterface create(WebView webView, PageContentSource pageContentSource) {
        return provider.get(webView, pageContentSource);
    }
}
