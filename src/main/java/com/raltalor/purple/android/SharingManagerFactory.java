/*
 * Supplies a SharingManager built by AppComponent.sharingManager from a ConfigurationManager and a
 * DynamicConfig. The get() method resolves the ConfigurationManager first, then the DynamicConfig,
 * and forwards both to the static provideSharingManager, which holds the component call and the
 * null check.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.ConfigurationManager;
import com.raltalor.purple.android.config.DynamicConfig;
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharingManagerFactory implements Factory<SharingManager> {
    private final AppComponent component;

    private final Provider<ConfigurationManager> configurationManagerProvider;

    /**
     * Supplies the DynamicConfig, the second argument to component.sharingManager.
     */
    private final Provider<DynamicConfig> dynamicConfigProvider;

    public SharingManagerFactory(AppComponent component, Provider<ConfigurationManager> configurationManagerProvider,
            Provider<DynamicConfig> dynamicConfigProvider) {
        this.component = component;
        this.configurationManagerProvider = configurationManagerProvider;
        this.dynamicConfigProvider = dynamicConfigProvider;
    }

    @Override
    public SharingManager get() {
        // Both providers are queried on every call, and no SharingManager is retained.
        return provideSharingManager(component, configurationManagerProvider.get(), dynamicConfigProvider.get());
    }

    public static SharingManagerFactory create(AppComponent component,
            Provider<ConfigurationManager> configurationManagerProvider, Provider<DynamicConfig> dynamicConfigProvider) {
        return new SharingManagerFactory(component, configurationManagerProvider, dynamicConfigProvider);
    }

    public static SharingManager provideSharingManager(AppComponent component,
            ConfigurationManager configurationManager, DynamicConfig dynamicConfig) {
        // Throws NullPointerException if sharingManager returns null.
        return Preconditions.checkNotNullFromProvides(component.sharingManager(configurationManager, dynamicConfig));
    }
}
