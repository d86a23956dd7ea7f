package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Dagger factory for the Retrofit binding, built from an OkHttpClient and a HttpUrl instance.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
    private final AppComponent component;

    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<HttpUrl> okHttpProvider;

    public RetrofitFactory(AppComponent component,
            Provider<OkHttpClient> okHttpClientProvider, Provider<HttpUrl> okHttpProvider) {
        this.component = component;
        this.okHttpClientProvider = okHttpClientProvider;
        this.okHttpProvider = okHttpProvider;
    }

    @Override
    public Retrofit get() {
        // Both providers are resolved on each call; the first argument is the OkHttpClient provider and the
        // second is the HttpUrl provider, in that order.
        return provideRetrofit(component, okHttpClientProvider.get(), okHttpProvider.get());
    }

    public static RetrofitFactory create(AppComponent component,
            Provider<OkHttpClient> okHttpClientProvider, Provider<HttpUrl> okHttpProvider) {
        return new RetrofitFactory(component, okHttpClientProvider, okHttpProvider);
    }

    /**
     * The argument order must match component.retrofit.
     */
    public static Retrofit provideRetrofit(AppComponent component,
            OkHttpClient okHttpClient, HttpUrl okHttp) {
        return Preconditions.checkNotNullFromProvides(component.retrofit(okHttpClient, okHttp));
    }
}
