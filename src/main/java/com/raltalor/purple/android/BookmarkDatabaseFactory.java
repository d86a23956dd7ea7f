/*
 * Supplies the BookmarkDatabase by passing the Application to
 * AppComponent.provideBookmarkDatabase. get resolves the Application provider and delegates to the
 * static method, which rejects a null result with an exception; whether repeated calls return one
 * database or several is decided by the module, not here.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.bookmarks.BookmarkDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BookmarkDatabaseFactory implements Factory<BookmarkDatabase> {

    private final AppComponent module;

    private final Provider<Application> applicationProvider;

    public BookmarkDatabaseFactory(AppComponent module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static BookmarkDatabaseFactory create(AppComponent module, Provider<Application> applicationProvider) {
        return new BookmarkDatabaseFactory(module, applicationProvider);
    }

    public static BookmarkDatabase provideBookmarkDatabase(AppComponent module, Application application) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideBookmarkDatabase(application));
    }

    @Override
    public BookmarkDatabase get() {
        // The Application is looked up from its provider on each call rather than stored.
        return provideBookmarkDatabase(module, applicationProvider.get());
    }
}
