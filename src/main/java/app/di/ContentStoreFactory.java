/*
 * Supplies a PackageRequestFactory. It passes a ContentUrlResolver, fetched from its provider, to
 * CatalogModule.provideCatalogUrl on the stored module instance.
 */
package app.di;

import app.content.download.PackageRequestFactory;

import com.raltalor.purple.android.kiosk.CatalogModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentStoreFactory implements Factory<PackageRequestFactory> {
    /**
     * Fixed at construction and shared by every get() call.
     */
    private final CatalogModule module;

    /**
     * Supplies the ContentUrlResolver that the module turns into a PackageRequestFactory. It is
     * resolved again on every get().
     */
    private final Provider<ContentUrlResolver> storeProvider;

    public ContentStoreFactory(
            CatalogModule catalogModule, Provider<ContentUrlResolver> storeProvider) {
        this.module = catalogModule;
        this.storeProvider = storeProvider;
    }

    public static ContentStoreFactory create(CatalogModule catalogModule, Provider<ContentUrlResolver> storeProvider) {
        return new ContentStoreFactory(catalogModule, storeProvider);
    }

    /**
     * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static PackageRequestFactory newInstance(CatalogModule catalogModule, ContentUrlResolver contentUrlResolver) {
        return Preconditions.checkNotNullFromProvides(catalogModule.provideCatalogUrl(contentUrlResolver));
    }

    @Override
    public PackageRequestFactory get() {
        return newInstance(this.module, this.storeProvider.get());
    }
}
