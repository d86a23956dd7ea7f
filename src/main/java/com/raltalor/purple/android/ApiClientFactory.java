package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatcherProvider;

/**
 * Dagger factory that yields the DispatcherProvider from CoreComponent despite the class name.
 */
public final class ApiClientFactory implements Factory<DispatcherProvider> {
    private final CoreComponent module;

    public ApiClientFactory(CoreComponent module) {
        this.module = module;
    }

    @Override
    public DispatcherProvider get() {
        return provideApiClient(module);
    }

    public static ApiClientFactory create(CoreComponent module) {
        return new ApiClientFactory(module);
    }

    /**
     * Takes no dependencies besides the component; the value comes from
     * instance.dispatcherProvider().
     */
    public static DispatcherProvider provideApiClient(CoreComponent instance) {
        return Preconditions.checkNotNullFromProvides(instance.dispatcherProvider());
    }
}
