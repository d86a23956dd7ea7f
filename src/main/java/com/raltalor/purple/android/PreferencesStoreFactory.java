/*
 * Creates the PersistentDataService from Android Resources and SharedPreferences by calling
 * AppComponent.preferencesStore. The get() method resolves Resources before SharedPreferences and
 * passes both, with the stored component, to the static providePreferencesStore, which makes the
 * component call and the null check.
 */
package com.raltalor.purple.android;

import android.content.SharedPreferences;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.storage.PersistentDataService;

public final class PreferencesStoreFactory implements Factory<PersistentDataService> {

    private final AppComponent component;

    private final Provider<Resources> resourcesProvider;

    /**
     * Supplies the SharedPreferences, the second value given to component.preferencesStore.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PreferencesStoreFactory(AppComponent component, Provider<Resources> resourcesProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.component = component;
        this.resourcesProvider = resourcesProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public PersistentDataService get() {
        return providePreferencesStore(
                component,
                resourcesProvider.get(),
                sharedPreferencesProvider.get()
        );
    }

    /**
     * create() takes the Resources provider under the name resources and stores it as
     * resourcesProvider.
     */
    public static PreferencesStoreFactory create(
            AppComponent component,
            Provider<Resources> resources,
            Provider<SharedPreferences> sharedPreferencesProvider
    ) {
        return new PreferencesStoreFactory(component, resources, sharedPreferencesProvider);
    }

    public static PersistentDataService providePreferencesStore(
            AppComponent component,
            Resources resources,
            SharedPreferences sharedPreferences
    ) {
        // Fails with NullPointerException if preferencesStore returns null, so a null store is
        // never injected.
        return Preconditions.checkNotNullFromProvides(component.preferencesStore(resources, sharedPreferences));
    }
}
