/*
 * Maps an AppConfigurationManager to the ConfigurationManager type through
 * AppComponent.configSection. The get() method fetches the AppConfigurationManager and forwards it
 * to provideConfigSection, which calls the component and rejects a null result.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.config.ConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigSectionFactory implements Factory<ConfigurationManager> {
    private final AppComponent component;

    /**
     * Source of the AppConfigurationManager; the component receives only its value, not the
     * provider.
     */
    private final Provider<AppConfigurationManager> configProvider;

    public ConfigSectionFactory(AppComponent component,
            Provider<AppConfigurationManager> configProvider) {
        this.component = component;
        this.configProvider = configProvider;
    }

    @Override
    public ConfigurationManager get() {
        // Resolved on each call, with no caching in this factory.
        return provideConfigSection(component, configProvider.get());
    }

    public static ConfigSectionFactory create(AppComponent component,
            Provider<AppConfigurationManager> configProvider) {
        return new ConfigSectionFactory(component, configProvider);
    }

    public static ConfigurationManager provideConfigSection(AppComponent component,
            AppConfigurationManager config) {
        return Preconditions.checkNotNullFromProvides(component.configSection(config));
    }
}
