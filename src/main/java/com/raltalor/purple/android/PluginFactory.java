/*
 * Supplies the PluginHost through AppComponent.providePluginHost. Unlike its neighbours, get
 * resolves only the Application and passes the other seven providers on unresolved, so the module
 * decides whether and when the consent platform, device id manager, configuration, lifecycle
 * service, dispatchers, coroutine scope and locale provider are obtained. None of those seven is
 * created by this call itself. A null host from the module fails in the static method.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.config.ConfigurationManager;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.plugin.PluginHost;

import dispatchers.DispatcherProvider;
import dagger.internal.Factory;
import app.locale.DeviceIdManager;
import app.locale.LocaleProvider;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import lifecycle.AppLifecycleService;

public final class PluginFactory implements Factory<PluginHost> {

    private final AppComponent module;

    private final Provider<Application> applicationProvider;

    private final Provider<ConsentManagementPlatform> consentProvider;

    /**
     * Provider of the DeviceIdManager, forwarded to the module without being resolved.
     */
    private final Provider<DeviceIdManager> adsProvider;

    private final Provider<ConfigurationManager> configProvider;

    /**
     * Provider of the AppLifecycleService, forwarded unresolved.
     */
    private final Provider<AppLifecycleService> analyticsProvider;

    /**
     * Provider of the DispatcherProvider, forwarded unresolved.
     */
    private final Provider<DispatcherProvider> sessionProvider;

    private final Provider<CoroutineScope> scopeProvider;

    /**
     * Provider of the LocaleProvider, forwarded unresolved.
     */
    private final Provider<LocaleProvider> eventsProvider;

    public PluginFactory(AppComponent module, Provider<Application> applicationProvider, Provider<ConsentManagementPlatform> consentProvider, Provider<DeviceIdManager> adsProvider, Provider<ConfigurationManager> configProvider, Provider<AppLifecycleService> analyticsProvider, Provider<DispatcherProvider> sessionProvider, Provider<CoroutineScope> scopeProvider, Provider<LocaleProvider> eventsProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.consentProvider = consentProvider;
        this.adsProvider = adsProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.scopeProvider = scopeProvider;
        this.eventsProvider = eventsProvider;
    }

    public static PluginFactory create(AppComponent module, Provider<Application> applicationProvider, Provider<ConsentManagementPlatform> consentProvider, Provider<DeviceIdManager> adsProvider, Provider<ConfigurationManager> configProvider, Provider<AppLifecycleService> analyticsProvider, Provider<DispatcherProvider> sessionProvider, Provider<CoroutineScope> scopeProvider, Provider<LocaleProvider> eventsProvider) {
        return new PluginFactory(module, applicationProvider, consentProvider, adsProvider, configProvider, analyticsProvider, sessionProvider, scopeProvider, eventsProvider);
    }

    /**
     * Takes providers rather than values for everything except the Application, so a caller must
     * pass providers even when it already holds the objects; the parameters keep their order as
     * arguments to providePluginHost.
     */
    public static PluginHost providePluginBinding(AppComponent module, Application application, Provider<ConsentManagementPlatform> consentProvider, Provider<DeviceIdManager> adsProvider, Provider<ConfigurationManager> configProvider, Provider<AppLifecycleService> analyticsProvider, Provider<DispatcherProvider> sessionProvider, Provider<CoroutineScope> scopeProvider, Provider<LocaleProvider> eventsProvider) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePluginHost(application, consentProvider, adsProvider, configProvider, analyticsProvider, sessionProvider, scopeProvider, eventsProvider));
    }

    @Override
    public PluginHost get() {
        // Only applicationProvider.get() runs here; the seven remaining providers are forwarded as
        // objects, in constructor order.
        return providePluginBinding(module, applicationProvider.get(), consentProvider, adsProvider, configProvider, analyticsProvider, sessionProvider, scopeProvider, eventsProvider);
    }
}
