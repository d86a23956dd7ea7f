/*
 * Exposes a MetadataManager binding backed by a MetadataManagerImpl: get fetches the
 * implementation from its provider and hands it to AppComponent.provideMetadataManager, whose
 * result must be non-null. create and the constructor only store the module and provider.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import javax.inject.Provider;
import metadata.MetadataManagerImpl;
import metadata.MetadataManager;

public final class AppServiceFactory implements Factory<MetadataManager> {

    private final AppComponent module;

    private final Provider<MetadataManagerImpl> configProvider;

    public AppServiceFactory(AppComponent module, Provider<MetadataManagerImpl> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static AppServiceFactory create(AppComponent module, Provider<MetadataManagerImpl> configProvider) {
        return new AppServiceFactory(module, configProvider);
    }

    /**
     * Named provideAppService, yet it calls the module's provideMetadataManager; the returned
     * object is typed only as the MetadataManager interface.
     */
    public static MetadataManager provideAppService(AppComponent module, MetadataManagerImpl config) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMetadataManager(config));
    }

    @Override
    public MetadataManager get() {
        return provideAppService(module, configProvider.get());
    }
}
