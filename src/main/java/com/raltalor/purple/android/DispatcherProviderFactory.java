/*
 * Adapts CoreComponent's dispatcher provider to Dagger's Factory. get() delegates to the static
 * method, which calls the component and rejects a null result. The component builds a new
 * DefaultDispatcherProvider each time, so every get() returns a distinct instance.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatcherProvider;

/**
 * Dagger factory that yields the DispatcherProvider from CoreComponent.
 */
public final class DispatcherProviderFactory implements Factory<DispatcherProvider> {
    private final CoreComponent module;

    public DispatcherProviderFactory(CoreComponent module) {
        this.module = module;
    }

    @Override
    public DispatcherProvider get() {
        return provideDispatcherProvider(module);
    }

    public static DispatcherProviderFactory create(CoreComponent module) {
        return new DispatcherProviderFactory(module);
    }

    /**
     * Takes no dependencies besides the component; the value comes from
     * instance.dispatcherProvider().
     */
    public static DispatcherProvider provideDispatcherProvider(CoreComponent instance) {
        // checkNotNullFromProvides throws NullPointerException if the component returns null, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(instance.dispatcherProvider());
    }
}
