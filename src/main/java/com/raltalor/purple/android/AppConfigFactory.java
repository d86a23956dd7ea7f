package com.raltalor.purple.android;

import com.raltalor.purple.android.config.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import remoteconfig.AppRemoteConfig;

/**
 * Dagger factory that yields SettingsManager, built from AppRemoteConfig.
 */
public final class AppConfigFactory implements Factory<SettingsManager> {
    private final AppComponent component;

    private final Provider<AppRemoteConfig> remoteConfigProvider;

    public AppConfigFactory(AppComponent component,
            Provider<AppRemoteConfig> remoteConfigProvider) {
        this.component = component;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public SettingsManager get() {
        // The remote config is resolved first, so this binding depends on AppRemoteConfigFactory
        // and therefore on the Application.
        return provideAppConfig(component, remoteConfigProvider.get());
    }

    public static AppConfigFactory create(AppComponent component,
            Provider<AppRemoteConfig> remoteConfigProvider) {
        return new AppConfigFactory(component, remoteConfigProvider);
    }

    /**
     * Static entry point that delegates to component.appConfig with the remote config already in
     * hand.
     */
    public static SettingsManager provideAppConfig(AppComponent component,
            AppRemoteConfig remoteConfig) {
        return Preconditions.e(component.appConfig(remoteConfig));
    }
}
