/*
 * Assembles a TrackingManager from twelve dependencies by passing them to
 * AppComponent.trackingManager: the Application, ResourceStore, AppConfigurationManager,
 * ActionUrlManager, DeviceIdManager, PushManager, ErrorReporter, ConsentManagementPlatform,
 * UserInteractionManager, DispatcherProvider, CoroutineScope and PersistentDataService. The
 * constructor and create() only store the twelve providers. The get() method resolves them all in
 * that order and forwards the values to the static provideTrackingManager, which makes the single
 * component call and rejects a null result. Callers that already hold the values can use
 * provideTrackingManager directly.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.tracking.UserInteractionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.locale.DeviceIdManager;
import dispatchers.DispatcherProvider;
import errors.ErrorReporter;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import app.storage.PersistentDataService;

public final class TrackingManagerFactory implements Factory<TrackingManager> {
    private final AppComponent component;

    private final Provider<Application> applicationProvider;

    private final Provider<ResourceStore> resourcesProvider;

    private final Provider<AppConfigurationManager> configProvider;

    private final Provider<ActionUrlManager> actionUrlProvider;

    /**
     * Supplies the DeviceIdManager, fifth in every parameter list.
     */
    private final Provider<DeviceIdManager> settingsProvider;

    /**
     * Supplies the PushManager, the sixth argument.
     */
    private final Provider<PushManager> pushManagerProvider;

    private final Provider<ErrorReporter> errorReporterProvider;

    private final Provider<ConsentManagementPlatform> consentProvider;

    /**
     * Supplies the UserInteractionManager, the ninth argument.
     */
    private final Provider<UserInteractionManager> trackingProvider;

    /**
     * Supplies the DispatcherProvider, the tenth argument.
     */
    private final Provider<DispatcherProvider> apiClientProvider;

    /**
     * Supplies the CoroutineScope, passed eleventh, just before the PersistentDataService.
     */
    private final Provider<CoroutineScope> scopeProvider;

    private final Provider<PersistentDataService> preferencesProvider;

    /**
     * Stores the providers without calling any of them, so building the factory never builds the
     * dependencies.
     */
    public TrackingManagerFactory(AppComponent component,
            Provider<Application> applicationProvider, Provider<ResourceStore> resourcesProvider,
            Provider<AppConfigurationManager> configProvider,
            Provider<ActionUrlManager> actionUrlProvider,
            Provider<DeviceIdManager> settingsProvider,
            Provider<PushManager> pushManagerProvider, Provider<ErrorReporter> errorReporterProvider,
            Provider<ConsentManagementPlatform> consentProvider,
            Provider<UserInteractionManager> trackingProvider,
            Provider<DispatcherProvider> apiClientProvider, Provider<CoroutineScope> scopeProvider,
            Provider<PersistentDataService> preferencesProvider) {
        this.component = component;
        this.applicationProvider = applicationProvider;
        this.resourcesProvider = resourcesProvider;
        this.configProvider = configProvider;
        this.actionUrlProvider = actionUrlProvider;
        this.settingsProvider = settingsProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.consentProvider = consentProvider;
        this.trackingProvider = trackingProvider;
        this.apiClientProvider = apiClientProvider;
        this.scopeProvider = scopeProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public TrackingManager get() {
        // All twelve providers are resolved on each call, left to right. If a provider throws, the
        // rest are not asked and no TrackingManager is built. Nothing is cached here, so each
        // input is fresh or shared only as its own provider decides.
        return provideTrackingManager(component, applicationProvider.get(),
                resourcesProvider.get(), configProvider.get(), actionUrlProvider.get(),
                settingsProvider.get(), pushManagerProvider.get(), errorReporterProvider.get(),
                consentProvider.get(), trackingProvider.get(), apiClientProvider.get(),
                scopeProvider.get(), preferencesProvider.get());
    }

    /**
     * Parameter order matches the constructor exactly, and create() resolves nothing.
     */
    public static TrackingManagerFactory create(AppComponent component,
            Provider<Application> applicationProvider, Provider<ResourceStore> resourcesProvider,
            Provider<AppConfigurationManager> configProvider,
            Provider<ActionUrlManager> actionUrlProvider,
            Provider<DeviceIdManager> settingsProvider,
            Provider<PushManager> pushManagerProvider, Provider<ErrorReporter> errorReporterProvider,
            Provider<ConsentManagementPlatform> consentProvider,
            Provider<UserInteractionManager> trackingProvider,
            Provider<DispatcherProvider> apiClientProvider, Provider<CoroutineScope> scopeProvider,
            Provider<PersistentDataService> preferencesProvider) {
        return new TrackingManagerFactory(component, applicationProvider, resourcesProvider,
                configProvider, actionUrlProvider, settingsProvider, pushManagerProvider, errorReporterProvider,
                consentProvider, trackingProvider, apiClientProvider, scopeProvider,
                preferencesProvider);
    }

    public static TrackingManager provideTrackingManager(AppComponent component,
            Application application, ResourceStore resources, AppConfigurationManager config,
            ActionUrlManager actionUrl, DeviceIdManager settings, PushManager pushManager,
            ErrorReporter errorReporter, ConsentManagementPlatform consent, UserInteractionManager tracking,
            DispatcherProvider apiClient, CoroutineScope scope,
            PersistentDataService preferences) {
        // The argument order must match component.trackingManager's parameters. A null result
        // throws NullPointerException instead of being injected.
        return Preconditions.checkNotNullFromProvides(component.trackingManager(application, resources, config, actionUrl,
                settings, pushManager, errorReporter, consent, tracking, apiClient, scope, preferences));
    }
}
