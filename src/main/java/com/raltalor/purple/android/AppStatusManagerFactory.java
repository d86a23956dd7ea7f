/*
 * Assembles an AppStatusManager from six inputs by handing them to AppComponent.appStatusManager:
 * the Application, AppConfigurationManager, ConnectivityService, PersistentDataService,
 * GraphQLCatalogRepository and LocaleProvider. The constructor and create() only store the
 * providers, and nothing is resolved until get() runs. The get() method resolves each provider in
 * declaration order and forwards the values to the static provideAppStatusManager, which makes the
 * single component call and the null check. Callers that already hold the six values can call
 * provideAppStatusManager directly and bypass the providers.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.status.AppStatusManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.locale.LocaleProvider;
import javax.inject.Provider;
import app.storage.PersistentDataService;

public final class AppStatusManagerFactory implements Factory<AppStatusManager> {
    private final AppComponent component;

    private final Provider<Application> applicationProvider;

    private final Provider<AppConfigurationManager> configProvider;

    private final Provider<ConnectivityService> connectivityProvider;

    /**
     * Supplies the PersistentDataService, passed as the fourth dependency argument.
     */
    private final Provider<PersistentDataService> settingsProvider;

    private final Provider<GraphQLCatalogRepository> catalogRepositoryProvider;

    private final Provider<LocaleProvider> localeProvider;

    /**
     * Only assigns fields, so building the factory asks no provider for a value.
     */
    public AppStatusManagerFactory(AppComponent component,
            Provider<Application> applicationProvider,
            Provider<AppConfigurationManager> configProvider,
            Provider<ConnectivityService> connectivityProvider,
            Provider<PersistentDataService> settingsProvider,
            Provider<GraphQLCatalogRepository> catalogRepositoryProvider,
            Provider<LocaleProvider> localeProvider) {
        this.component = component;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
        this.connectivityProvider = connectivityProvider;
        this.settingsProvider = settingsProvider;
        this.catalogRepositoryProvider = catalogRepositoryProvider;
        this.localeProvider = localeProvider;
    }

    @Override
    public AppStatusManager get() {
        // Arguments are evaluated left to right, so the providers are asked in this order. If a
        // provider throws, the later providers are not asked and the component is never called.
        return provideAppStatusManager(component, applicationProvider.get(), configProvider.get(),
                connectivityProvider.get(), settingsProvider.get(),
                catalogRepositoryProvider.get(), localeProvider.get());
    }

    public static AppStatusManagerFactory create(AppComponent component,
            Provider<Application> applicationProvider,
            Provider<AppConfigurationManager> configProvider,
            Provider<ConnectivityService> connectivityProvider,
            Provider<PersistentDataService> settingsProvider,
            Provider<GraphQLCatalogRepository> catalogRepositoryProvider,
            Provider<LocaleProvider> localeProvider) {
        return new AppStatusManagerFactory(component, applicationProvider, configProvider,
                connectivityProvider, settingsProvider, catalogRepositoryProvider, localeProvider);
    }

    public static AppStatusManager provideAppStatusManager(AppComponent component,
            Application application, AppConfigurationManager config,
            ConnectivityService connectivity, PersistentDataService settings,
            GraphQLCatalogRepository catalogRepository, LocaleProvider localeProvider) {
        // The argument order must match component.appStatusManager. A null result throws
        // NullPointerException instead of being injected.
        return Preconditions.checkNotNullFromProvides(component.appStatusManager(application, config, connectivity, settings,
                catalogRepository, localeProvider));
    }
}
