/*
 * Resolves the KioskConfigurationManager on each get() and throws a NullPointerException if the
 * module yields null. The HttpUrl produced has the type that GraphQLCatalogRepositoryFactory's
 * httpClientProvider field carries.
 */
package app.di;

import configuration.KioskConfigurationManager;

import com.raltalor.purple.android.kiosk.CatalogModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

/**
 * Supplies HttpUrl through CatalogModule.provideServerUrl using the KioskConfigurationManager.
 */
public final class OkHttpClientFactory implements Factory<HttpUrl> {
    private final CatalogModule module;

    /**
     * Supplies the KioskConfigurationManager from which the URL is derived; it is resolved again
     * on every get().
     */
    private final Provider<KioskConfigurationManager> preferencesProvider;

    public OkHttpClientFactory(CatalogModule catalogModule,
            Provider<KioskConfigurationManager> preferencesProvider) {
        this.module = catalogModule;
        this.preferencesProvider = preferencesProvider;
    }

    public static OkHttpClientFactory create(CatalogModule catalogModule, Provider<KioskConfigurationManager> preferencesProvider) {
        return new OkHttpClientFactory(catalogModule, preferencesProvider);
    }

    /**
     * The result passes through Preconditions.checkNotNullFromProvides.
     */
    public static HttpUrl newInstance(CatalogModule catalogModule,
            KioskConfigurationManager kioskConfigurationManager) {
        return Preconditions.checkNotNullFromProvides(catalogModule.provideServerUrl(kioskConfigurationManager));
    }

    @Override
    public HttpUrl get() {
        return newInstance(this.module, this.preferencesProvider.get());
    }
}
