/*
 * Builds CatalogSynchronizationWorker instances. createWorker pairs the given context and worker
 * parameters with a CatalogSyncer taken from the provider at call time, and newInstance does the
 * construction itself, so callers holding a syncer can skip the provider.
 */
package com.raltalor.purple.android.catalog;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class CatalogSynchronizationWorkerFactory {

    private final javax.inject.Provider<CatalogSyncer> synchronizerProvider;

    public CatalogSynchronizationWorkerFactory(javax.inject.Provider<CatalogSyncer> synchronizerProvider) {
        this.synchronizerProvider = synchronizerProvider;
    }

    public static CatalogSynchronizationWorkerFactory create(javax.inject.Provider<CatalogSyncer> synchronizerProvider) {
        return new CatalogSynchronizationWorkerFactory(synchronizerProvider);
    }

    public static CatalogSynchronizationWorker newInstance(Context context, WorkerParameters workerParameters, CatalogSyncer synchronizer) {
        return new CatalogSynchronizationWorker(context, workerParameters, synchronizer);
    }

    public CatalogSynchronizationWorker createWorker(Context context, WorkerParameters workerParameters) {
        // The provider is read on every call, not once in the constructor; whether each worker
        // gets a fresh syncer depends on how that provider is bound.
        return newInstance(context, workerParameters, this.synchronizerProvider.get());
    }
}
