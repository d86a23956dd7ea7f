/*
 * Produces ContentSettings from an Application and an AppConfigurationManager by way of
 * AppComponent.provideContentSettings. Both providers are kept unresolved in fields and read only
 * inside get, so constructing the factory creates neither dependency. The static provide method is
 * the single path to the module and checks that its result is non-null.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.config.AppConfigurationManager;

import presentation.ContentSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigurationServiceFactory implements Factory<ContentSettings> {

    private final AppComponent module;

    private final Provider<Application> applicationProvider;

    /**
     * Supplies the AppConfigurationManager that the module combines with the Application.
     */
    private final Provider<AppConfigurationManager> configProvider;

    public ConfigurationServiceFactory(AppComponent module, Provider<Application> applicationProvider, Provider<AppConfigurationManager> configProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    public static ConfigurationServiceFactory create(AppComponent module, Provider<Application> applicationProvider, Provider<AppConfigurationManager> configProvider) {
        return new ConfigurationServiceFactory(module, applicationProvider, configProvider);
    }

    public static ContentSettings provideConfigurationService(AppComponent module, Application application, AppConfigurationManager config) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideContentSettings(application, config));
    }

    @Override
    public ContentSettings get() {
        // The Application is resolved before the configuration manager.
        return provideConfigurationService(module, applicationProvider.get(), configProvider.get());
    }
}
