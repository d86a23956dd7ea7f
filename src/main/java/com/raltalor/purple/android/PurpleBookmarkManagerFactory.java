/*
 * Produces the PurpleBookmarkManager by passing an Application, a BookmarkDatabase, a
 * TrackingManager and a DispatcherProvider to AppComponent.providePurpleBookmarkManager. get
 * resolves all four providers on each call and defers to the static method, which throws if the
 * module returns null. The database arrives through its own provider, which
 * BookmarkDatabaseFactory can fill since it yields that type.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import dispatchers.DispatcherProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PurpleBookmarkManagerFactory implements Factory<PurpleBookmarkManager> {

    private final AppComponent module;

    private final Provider<Application> applicationProvider;

    private final Provider<BookmarkDatabase> databaseProvider;

    private final Provider<TrackingManager> trackingProvider;

    /**
     * Provider of the DispatcherProvider, which reaches the static method as its analytics
     * parameter.
     */
    private final Provider<DispatcherProvider> sessionProvider;

    public PurpleBookmarkManagerFactory(AppComponent module, Provider<Application> applicationProvider, Provider<BookmarkDatabase> databaseProvider, Provider<TrackingManager> trackingProvider, Provider<DispatcherProvider> sessionProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.databaseProvider = databaseProvider;
        this.trackingProvider = trackingProvider;
        this.sessionProvider = sessionProvider;
    }

    public static PurpleBookmarkManagerFactory create(AppComponent module, Provider<Application> applicationProvider, Provider<BookmarkDatabase> databaseProvider, Provider<TrackingManager> trackingProvider, Provider<DispatcherProvider> sessionProvider) {
        return new PurpleBookmarkManagerFactory(module, applicationProvider, databaseProvider, trackingProvider, sessionProvider);
    }

    public static PurpleBookmarkManager providePurpleBookmarkManager(AppComponent module, Application application, BookmarkDatabase database, TrackingManager tracking, DispatcherProvider analytics) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePurpleBookmarkManager(application, database, tracking, analytics));
    }

    @Override
    public PurpleBookmarkManager get() {
        // Resolution runs application, database, tracking, then dispatchers; any provider that
        // throws stops the call before the module is reached.
        return providePurpleBookmarkManager(module, applicationProvider.get(), databaseProvider.get(), trackingProvider.get(), sessionProvider.get());
    }
}
