/*
 * Builds the OkHttpClient through AppComponent.provideOkHttpClient from the app configuration, a
 * set of interceptors and an HttpLoggingInterceptor. Those three inputs stay behind providers
 * until get, which resolves them and passes them to the static method. The logging interceptor
 * provider takes the type HttpLoggingInterceptorFactory produces, and nothing here caches the
 * client, so each get yields a new one whenever the module creates one per call.
 */
package com.raltalor.purple.android;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.raltalor.purple.android.config.AppConfigurationManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    private final AppComponent module;

    private final Provider<AppConfigurationManager> configProvider;

    /**
     * The set can be empty; what the client does with its members, and in what order, is up to the
     * module.
     */
    private final Provider<Set<Interceptor>> interceptorsProvider;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public OkHttpClientFactory(AppComponent module, Provider<AppConfigurationManager> configProvider, Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.interceptorsProvider = interceptorsProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    public static OkHttpClientFactory create(AppComponent module, Provider<AppConfigurationManager> configProvider, Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new OkHttpClientFactory(module, configProvider, interceptorsProvider, loggingInterceptorProvider);
    }

    /**
     * The module receives the logging interceptor separately from the interceptor set; the
     * module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
     */
    public static OkHttpClient provideOkHttpClient(AppComponent module, AppConfigurationManager config, Set<Interceptor> interceptors, HttpLoggingInterceptor loggingInterceptor) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(config, interceptors, loggingInterceptor));
    }

    @Override
    public OkHttpClient get() {
        // Resolution order is configuration, interceptor set, then logging interceptor.
        return provideOkHttpClient(module, configProvider.get(), interceptorsProvider.get(), loggingInterceptorProvider.get());
    }
}
