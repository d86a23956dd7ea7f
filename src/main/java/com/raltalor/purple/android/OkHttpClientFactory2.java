package com.raltalor.purple.android;

import com.raltalor.purple.android.config.AppConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.t_2;

/**
 * Dagger factory for the t_2 binding, built from the AppConfigurationManager.
 */
public final class OkHttpClientFactory2 implements Factory<t_2> {
    private final AppComponent component;

    private final Provider<AppConfigurationManager> configProvider;

    public OkHttpClientFactory2(AppComponent component,
            Provider<AppConfigurationManager> configProvider) {
        this.component = component;
        this.configProvider = configProvider;
    }

    @Override
    public t_2 get() {
        // The configuration is resolved on every call, so the returned value reflects whatever
        // configuration instance the graph supplies at that moment.
        return provideOkHttpClient(component, configProvider.get());
    }

    public static OkHttpClientFactory2 create(AppComponent component,
            Provider<AppConfigurationManager> configProvider) {
        return new OkHttpClientFactory2(component, configProvider);
    }

    /**
     * The argument order must match component.okHttpClient.
     */
    public static t_2 provideOkHttpClient(AppComponent component,
            AppConfigurationManager config) {
        return Preconditions.e(component.okHttpClient(config));
    }
}
