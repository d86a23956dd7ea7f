/*
 * Supplies DaggerWorkerFactory instances to Dagger through its Factory interface: get reads the
 * current map from mapProvider and hands it to newInstance, which wraps it in a new
 * DaggerWorkerFactory. The map links worker classes to providers of WorkerCreator, and because it
 * is fetched on every get call, each factory holds whatever the provider returns at that moment.
 */
package com.raltalor.purple.android.catalog;

import dagger.internal.Factory;

import java.util.Map;

public final class DaggerWorkerFactoryProvider implements Factory<DaggerWorkerFactory> {

    private final javax.inject.Provider<Map<Class<? extends androidx.work.ListenableWorker>, javax.inject.Provider<WorkerCreator<?>>>> mapProvider;

    public DaggerWorkerFactoryProvider(javax.inject.Provider<Map<Class<? extends androidx.work.ListenableWorker>, javax.inject.Provider<WorkerCreator<?>>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    public static DaggerWorkerFactoryProvider create(javax.inject.Provider<Map<Class<? extends androidx.work.ListenableWorker>, javax.inject.Provider<WorkerCreator<?>>>> mapProvider) {
        return new DaggerWorkerFactoryProvider(mapProvider);
    }

    public static DaggerWorkerFactory newInstance(Map<Class<? extends androidx.work.ListenableWorker>, javax.inject.Provider<WorkerCreator<?>>> map) {
        return new DaggerWorkerFactory(map);
    }

    @Override
    public DaggerWorkerFactory get() {
        return newInstance(this.mapProvider.get());
    }
}
