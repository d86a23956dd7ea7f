/*
 * Supplies the CatalogSyncer. It passes a Provider of GraphQLCatalogSynchronizer, not a built
 * synchronizer, to CatalogModule.provideCatalogSynchronizer and null-checks what the module
 * returns.
 */
package app.di;

import com.raltalor.purple.android.catalog.CatalogSyncer;
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer;
import com.raltalor.purple.android.kiosk.CatalogModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CatalogSynchronizerFactory implements Factory<CatalogSyncer> {
    private final CatalogModule module;

    private final Provider<GraphQLCatalogSynchronizer> synchronizerProvider;

    public CatalogSynchronizerFactory(CatalogModule catalogModule,
            Provider<GraphQLCatalogSynchronizer> synchronizerProvider) {
        this.module = catalogModule;
        this.synchronizerProvider = synchronizerProvider;
    }

    public static CatalogSynchronizerFactory create(CatalogModule catalogModule, Provider<GraphQLCatalogSynchronizer> synchronizerProvider) {
        return new CatalogSynchronizerFactory(catalogModule, synchronizerProvider);
    }

    /**
     * The provider itself is forwarded, so the module method decides when, and how often, a
     * GraphQLCatalogSynchronizer gets built. This factory never calls synchronizerProvider.get().
     */
    public static CatalogSyncer newInstance(CatalogModule catalogModule, Provider<GraphQLCatalogSynchronizer> synchronizerProvider) {
        return Preconditions.checkNotNullFromProvides(catalogModule.provideCatalogSynchronizer(synchronizerProvider));
    }

    @Override
    public CatalogSyncer get() {
        // Nothing is resolved here before the module call; both stored references go straight
        // through.
        return newInstance(this.module, this.synchronizerProvider);
    }
}
