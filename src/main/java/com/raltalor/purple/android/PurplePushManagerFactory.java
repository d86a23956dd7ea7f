/*
 * Builds a PurplePushManager through AppComponent.purplePushManager from six collaborators: a
 * ConnectionManager, AppConfigurationManager, PersistentDataService, MetadataManager,
 * PermissionManager and DispatcherProvider. The constructor and create() only hold the providers.
 * The get() method resolves each provider in field order and passes the values to the static
 * providePurplePushManager, which makes the single component call and rejects a null result.
 * PurplePushManager is also the input type that PushManagerFactory consumes.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.push.PurplePushManager;

import app.sync.connection.ConnectionManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import metadata.MetadataManager;
import permissions.PermissionManager;
import app.storage.PersistentDataService;

public final class PurplePushManagerFactory implements Factory<PurplePushManager> {
    private final AppComponent component;

    /**
     * Supplies the ConnectionManager, passed first to component.purplePushManager.
     */
    private final Provider<ConnectionManager> notificationsProvider;

    private final Provider<AppConfigurationManager> configProvider;

    /**
     * Supplies the PersistentDataService, the third argument.
     */
    private final Provider<PersistentDataService> sharedPreferencesProvider;

    private final Provider<MetadataManager> metadataManagerProvider;

    private final Provider<PermissionManager> permissionManagerProvider;

    /**
     * Supplies the DispatcherProvider, the last argument.
     */
    private final Provider<DispatcherProvider> apiClientProvider;

    public PurplePushManagerFactory(
            AppComponent component,
            Provider<ConnectionManager> notificationsProvider,
            Provider<AppConfigurationManager> configProvider,
            Provider<PersistentDataService> sharedPreferencesProvider,
            Provider<MetadataManager> metadataManagerProvider,
            Provider<PermissionManager> permissionManagerProvider,
            Provider<DispatcherProvider> apiClientProvider
    ) {
        this.component = component;
        this.notificationsProvider = notificationsProvider;
        this.configProvider = configProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.metadataManagerProvider = metadataManagerProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public PurplePushManager get() {
        // Providers are called left to right. If one throws, the later ones are not asked and no
        // manager is built.
        return providePurplePushManager(
                component,
                notificationsProvider.get(),
                configProvider.get(),
                sharedPreferencesProvider.get(),
                metadataManagerProvider.get(),
                permissionManagerProvider.get(),
                apiClientProvider.get()
        );
    }

    /**
     * Takes the same parameter order as the constructor; it only wraps the providers and resolves
     * none of them.
     */
    public static PurplePushManagerFactory create(
            AppComponent component,
            Provider<ConnectionManager> notificationsProvider,
            Provider<AppConfigurationManager> configProvider,
            Provider<PersistentDataService> sharedPreferencesProvider,
            Provider<MetadataManager> metadataManagerProvider,
            Provider<PermissionManager> permissionManagerProvider,
            Provider<DispatcherProvider> apiClientProvider
    ) {
        return new PurplePushManagerFactory(
                component,
                notificationsProvider,
                configProvider,
                sharedPreferencesProvider,
                metadataManagerProvider,
                permissionManagerProvider,
                apiClientProvider
        );
    }

    public static PurplePushManager providePurplePushManager(
            AppComponent component,
            ConnectionManager notifications,
            AppConfigurationManager config,
            PersistentDataService sharedPreferences,
            MetadataManager metadataManager,
            PermissionManager permissionManager,
            DispatcherProvider apiClient
    ) {
        // The argument order must follow component.purplePushManager's parameters. A null from
        // that call throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                component.purplePushManager(
                        notifications,
                        config,
                        sharedPreferences,
                        metadataManager,
                        permissionManager,
                        apiClient
                )
        );
    }
}
