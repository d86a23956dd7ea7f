/*
 * Supplies a BookmarkStore by passing a PurpleBookmarkManager to AppComponent.bookmarkManager. The
 * get() method resolves the manager and calls the static provideBookmarkManager, the one place in
 * this class where the component is invoked.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BookmarkManagerFactory implements Factory<BookmarkStore> {
    private final AppComponent component;

    private final Provider<PurpleBookmarkManager> managerProvider;

    public BookmarkManagerFactory(AppComponent component,
            Provider<PurpleBookmarkManager> managerProvider) {
        this.component = component;
        this.managerProvider = managerProvider;
    }

    @Override
    public BookmarkStore get() {
        // The manager provider is queried on every call, so this factory itself keeps no instance.
        return provideBookmarkManager(component, managerProvider.get());
    }

    public static BookmarkManagerFactory create(AppComponent component,
            Provider<PurpleBookmarkManager> managerProvider) {
        return new BookmarkManagerFactory(component, managerProvider);
    }

    public static BookmarkStore provideBookmarkManager(AppComponent component,
            PurpleBookmarkManager manager) {
        // A null from bookmarkManager becomes a NullPointerException.
        return Preconditions.checkNotNullFromProvides(component.bookmarkManager(manager));
    }
}
