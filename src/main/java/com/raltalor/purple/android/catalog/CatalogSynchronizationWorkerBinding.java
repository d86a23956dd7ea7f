/*
 * Adapts CatalogSynchronizationWorkerFactory to the WorkerCreator interface so it can be reached
 * through a javax.inject Provider: create wraps one binding in an InstanceFactory, and
 * createWorker forwards each call straight to the factory.
 */
package com.raltalor.purple.android.catalog;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

public final class CatalogSynchronizationWorkerBinding implements WorkerCreator {

    private final CatalogSynchronizationWorkerFactory factory;

    CatalogSynchronizationWorkerBinding(CatalogSynchronizationWorkerFactory factory) {
        this.factory = factory;
    }

    public static javax.inject.Provider<Object> create(CatalogSynchronizationWorkerFactory factory) {
        return InstanceFactory.create(new CatalogSynchronizationWorkerBinding(factory));
    }

    @Override
    public CatalogSynchronizationWorker createWorker(Context context, WorkerParameters workerParameters) {
        return factory.createWorker(context, workerParameters);
    }
}
