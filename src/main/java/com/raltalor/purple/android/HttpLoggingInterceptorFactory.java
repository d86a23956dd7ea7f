/*
 * Produces the OkHttp HttpLoggingInterceptor by handing an AppConfigurationManager to
 * AppComponent.provideHttpLoggingInterceptor. get resolves the configuration provider and
 * delegates to the static method, so both paths reach the module the same way and reject a null
 * result.
 */
package com.raltalor.purple.android;

import okhttp3.logging.HttpLoggingInterceptor;

import com.raltalor.purple.android.config.AppConfigurationManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {

    private final AppComponent module;

    /**
     * Resolved anew on every get, so each interceptor is built from the configuration manager the
     * provider returns at that moment.
     */
    private final Provider<AppConfigurationManager> configProvider;

    public HttpLoggingInterceptorFactory(AppComponent module, Provider<AppConfigurationManager> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static HttpLoggingInterceptorFactory create(AppComponent module,
                                                       Provider<AppConfigurationManager> configProvider) {
        return new HttpLoggingInterceptorFactory(module, configProvider);
    }

    public static HttpLoggingInterceptor provideHttpLoggingInterceptor(AppComponent module,
                                                                       AppConfigurationManager config) {
        // The static form lets callers build the interceptor without a factory instance; the
        // module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideHttpLoggingInterceptor(config));
    }

    @Override
    public HttpLoggingInterceptor get() {
        // Nothing is cached, so each call asks the module again.
        return provideHttpLoggingInterceptor(module, configProvider.get());
    }
}
