/*
 * Turns a UserSettingsStore into a SettingsManager by passing it to AppComponent.appConfig. The
 * get() method resolves the store from remoteConfigProvider on every call, while the static
 * provideAppConfig lets callers that already hold a store skip the provider.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import settings.UserSettingsStore;

/**
 * Dagger factory that yields SettingsManager, built from UserSettingsStore.
 */
public final class AppConfigFactory implements Factory<SettingsManager> {
    private final AppComponent component;

    private final Provider<UserSettingsStore> remoteConfigProvider;

    public AppConfigFactory(AppComponent component,
            Provider<UserSettingsStore> remoteConfigProvider) {
        this.component = component;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public SettingsManager get() {
        return provideAppConfig(component, remoteConfigProvider.get());
    }

    public static AppConfigFactory create(AppComponent component,
            Provider<UserSettingsStore> remoteConfigProvider) {
        return new AppConfigFactory(component, remoteConfigProvider);
    }

    public static SettingsManager provideAppConfig(AppComponent component,
            UserSettingsStore remoteConfig) {
        // A null from component.appConfig is rejected here with a NullPointerException rather than
        // injected.
        return Preconditions.checkNotNullFromProvides(component.appConfig(remoteConfig));
    }
}
