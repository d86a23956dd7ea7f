package com.raltalor.purple.android.catalog;

import dagger.internal.Factory;

import java.util.Map;

/**
 * Supplies a DaggerWorkerFactory built from the map of worker classes to their creator providers.
 */
public final class DaggerWorkerFactoryProvider implements Factory<DaggerWorkerFactory> {

    private final fb.a_2<Map<Class<? extends androidx.work.k_2>, fb.a_2<WorkerCreator<?>>>> mapProvider;

    public DaggerWorkerFactoryProvider(fb.a_2<Map<Class<? extends androidx.work.k_2>, fb.a_2<WorkerCreator<?>>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    public static DaggerWorkerFactoryProvider create(fb.a_2<Map<Class<? extends androidx.work.k_2>, fb.a_2<WorkerCreator<?>>>> mapProvider) {
        return new DaggerWorkerFactoryProvider(mapProvider);
    }

    public static DaggerWorkerFactory newInstance(Map<Class<? extends androidx.work.k_2>, fb.a_2<WorkerCreator<?>>> map) {
        return new DaggerWorkerFactory(map);
    }

    @Override
    public DaggerWorkerFactory get() {
        return newInstance(this.mapProvider.get());
    }
}
