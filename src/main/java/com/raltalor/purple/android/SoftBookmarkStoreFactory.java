/*
 * Dagger factory for the SoftBookmarkStore: it keeps the component and a SharedPreferences
 * provider, and get() passes the resolved preferences to AppComponent.provideBookmarkStore through
 * the static provideBookmarkManager. When the component returns null, checkNotNullFromProvides
 * raises a NullPointerException instead of handing out a null store.
 */
package com.raltalor.purple.android;

import android.content.SharedPreferences;

import com.raltalor.purple.android.bookmarks.SoftBookmarkStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the {@link SoftBookmarkStore} from the {@link AppComponent}.
 */
public final class SoftBookmarkStoreFactory implements Factory<SoftBookmarkStore> {
    /**
     * Held rather than resolved up front; the store is built from it on every get() call.
     */
    private final AppComponent appComponent;

    /**
     * Resolved lazily: the preferences are fetched from this provider only when get() runs, never
     * in the constructor.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Neither argument is checked here; a null component or provider fails only later, inside
     * get().
     */
    public SoftBookmarkStoreFactory(AppComponent appComponent, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.appComponent = appComponent;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Static entry point that wraps the two providers without resolving either of them.
     */
    public static SoftBookmarkStoreFactory create(AppComponent appComponent,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new SoftBookmarkStoreFactory(appComponent, sharedPreferencesProvider);
    }

    /**
     * Static so callers holding concrete instances can build the store without going through any
     * provider.
     */
    public static SoftBookmarkStore provideBookmarkManager(AppComponent appComponent, SharedPreferences sharedPreferences) {
        // Throws NullPointerException when provideBookmarkStore returns null, so get() never
        // yields null.
        return Preconditions.checkNotNullFromProvides(appComponent.provideBookmarkStore(sharedPreferences));
    }

    @Override
    public SoftBookmarkStore get() {
        // Builds a new store each call; this class keeps no instance between calls.
        return provideBookmarkManager(appComponent, sharedPreferencesProvider.get());
    }
}
