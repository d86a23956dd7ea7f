/*
 * Supplies the API base HttpUrl to the Dagger graph by passing the configuration manager to the
 * component's apiBaseUrl method, either through get or through the static method.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.AppConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.HttpUrl;

/**
 * Dagger factory for the HttpUrl binding, built from the AppConfigurationManager.
 */
public final class ApiBaseUrlFactory implements Factory<HttpUrl> {
    private final AppComponent component;

    private final Provider<AppConfigurationManager> configProvider;

    public ApiBaseUrlFactory(AppComponent component,
            Provider<AppConfigurationManager> configProvider) {
        this.component = component;
        this.configProvider = configProvider;
    }

    @Override
    public HttpUrl get() {
        // The configuration is resolved on every call, so the returned value reflects whatever
        // configuration instance the graph supplies at that moment.
        return provideApiBaseUrl(component, configProvider.get());
    }

    public static ApiBaseUrlFactory create(AppComponent component,
            Provider<AppConfigurationManager> configProvider) {
        return new ApiBaseUrlFactory(component, configProvider);
    }

    /**
     * The argument order must match component.apiBaseUrl.
     */
    public static HttpUrl provideApiBaseUrl(AppComponent component,
            AppConfigurationManager config) {
        return Preconditions.checkNotNullFromProvides(component.apiBaseUrl(config));
    }
}
