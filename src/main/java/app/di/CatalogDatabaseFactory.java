/*
 * Supplies a CatalogDatabase. It passes the Application from its provider to the stored
 * CatalogModule's createCatalogDatabase, and Preconditions.checkNotNullFromProvides throws a
 * NullPointerException if that method returns null.
 */
package app.di;

import android.app.Application;

import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.kiosk.CatalogModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CatalogDatabaseFactory implements Factory<CatalogDatabase> {
    /**
     * The module is held directly rather than through a provider, so every get() call goes through
     * this same CatalogModule instance.
     */
    private final CatalogModule module;

    private final Provider<Application> applicationProvider;

    public CatalogDatabaseFactory(CatalogModule catalogModule,
                                  Provider<Application> applicationProvider) {
        this.module = catalogModule;
        this.applicationProvider = applicationProvider;
    }

    public static CatalogDatabaseFactory create(CatalogModule catalogModule, Provider<Application> applicationProvider) {
        return new CatalogDatabaseFactory(catalogModule, applicationProvider);
    }

    public static CatalogDatabase newInstance(CatalogModule catalogModule, Application application) {
        return Preconditions.checkNotNullFromProvides(catalogModule.createCatalogDatabase(application));
    }

    @Override
    public CatalogDatabase get() {
        // The Application provider is queried on each call, before the module method runs.
        return newInstance(this.module, this.applicationProvider.get());
    }
}
