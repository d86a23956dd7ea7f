/*
 * Builds the UserSettingsStore from the Android Application through AppComponent.appRemoteConfig.
 * create() wires the component and the Application provider once, and each get() resolves the
 * Application and delegates to provideAppRemoteConfig.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import settings.UserSettingsStore;

/**
 * Dagger factory for UserSettingsStore, built from the Application.
 */
public final class AppRemoteConfigFactory implements Factory<UserSettingsStore> {
    private final AppComponent component;

    private final Provider<Application> applicationProvider;

    public AppRemoteConfigFactory(AppComponent component,
            Provider<Application> applicationProvider) {
        this.component = component;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public UserSettingsStore get() {
        // Nothing is stored between calls, so repeated get() calls return whatever
        // component.appRemoteConfig returns each time.
        return provideAppRemoteConfig(component, applicationProvider.get());
    }

    public static AppRemoteConfigFactory create(AppComponent component,
            Provider<Application> applicationProvider) {
        return new AppRemoteConfigFactory(component, applicationProvider);
    }

    public static UserSettingsStore provideAppRemoteConfig(AppComponent component,
            Application application) {
        // A null store fails fast here with NullPointerException.
        return Preconditions.checkNotNullFromProvides(component.appRemoteConfig(application));
    }
}
