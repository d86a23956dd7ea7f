package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface;

import bookmark.BookmarkInterfaceFactory;

import app.storytelling.PageContentSource;

public final class BookmarkJavaScriptInterfaceFactory2 implements BookmarkJavaScriptInterfaceFactory {
    private final BookmarkInterfaceFactory provider;

    BookmarkJavaScriptInterfaceFactory2(BookmarkInterfaceFactory provider) {
        this.provider = provider;
    }

    public static javax.inject.Provider<BookmarkJavaScriptInterfaceFactory> create(BookmarkInterfaceFactory delegate) {
        return dagger.internal.InstanceFactory.create(new BookmarkJavaScriptInterfaceFactory2(delegate));
    }

    @Override
    public BookmarkJavaScriptInterface create(WebView webView, PageContentSource pageContentSource) {
        return provider.get(webView, pageContentSource);
    }
}
