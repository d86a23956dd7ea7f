package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.t_2;
import okhttp3.x_2;
import retrofit2.s_2;

/**
 * Dagger factory for the s_2 binding, built from an x_2 and a t_2 instance.
 */
public final class RetrofitFactory implements Factory<s_2> {
    private final AppComponent component;

    private final Provider<x_2> okHttpClientProvider;

    private final Provider<t_2> okHttpProvider;

    public RetrofitFactory(AppComponent component,
            Provider<x_2> okHttpClientProvider, Provider<t_2> okHttpProvider) {
        this.component = component;
        this.okHttpClientProvider = okHttpClientProvider;
        this.okHttpProvider = okHttpProvider;
    }

    @Override
    public s_2 get() {
        // Both providers are resolved on each call; the first argument is the x_2 provider and the
        // second is the t_2 provider, in that order.
        return provideRetrofit(component, okHttpClientProvider.get(), okHttpProvider.get());
    }

    public static RetrofitFactory create(AppComponent component,
            Provider<x_2> okHttpClientProvider, Provider<t_2> okHttpProvider) {
        return new RetrofitFactory(component, okHttpClientProvider, okHttpProvider);
    }

    /**
     * The argument order must match component.retrofit.
     */
    public static s_2 provideRetrofit(AppComponent component,
            x_2 okHttpClient, t_2 okHttp) {
        return Preconditions.e(component.retrofit(okHttpClient, okHttp));
    }
}
