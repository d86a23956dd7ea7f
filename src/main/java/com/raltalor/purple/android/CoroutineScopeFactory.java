/*
 * Provides a CoroutineScope by asking CoreComponent.coroutineScope for it. The factory takes no
 * providers, so get() has nothing to resolve and forwards the stored CoreComponent to
 * provideCoroutineScope.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
    private final CoreComponent module;

    public CoroutineScopeFactory(CoreComponent module) {
        this.module = module;
    }

    @Override
    public CoroutineScope get() {
        return provideCoroutineScope(module);
    }

    public static CoroutineScopeFactory create(CoreComponent module) {
        return new CoroutineScopeFactory(module);
    }

    public static CoroutineScope provideCoroutineScope(CoreComponent instance) {
        // A null scope throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.coroutineScope());
    }
}
