/*
 * Exposes a CatalogDownloadableIssueService as a ContentItemLookup. get() resolves the service and
 * passes it to CatalogModule.provideDownloadableIssueService on the stored module.
 * CatalogDownloadableIssueServiceFactory builds that service type from a GraphQLCatalogRepository
 * and a DispatcherProvider.
 */
package app.di;

import app.content.download.ContentItemLookup;

import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService;
import com.raltalor.purple.android.kiosk.CatalogModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadableIssueServiceFactory implements Factory<ContentItemLookup> {
    private final CatalogModule module;

    private final Provider<CatalogDownloadableIssueService> serviceProvider;

    public DownloadableIssueServiceFactory(
            CatalogModule catalogModule, Provider<CatalogDownloadableIssueService> serviceProvider) {
        this.module = catalogModule;
        this.serviceProvider = serviceProvider;
    }

    public static DownloadableIssueServiceFactory create(CatalogModule catalogModule, Provider<CatalogDownloadableIssueService> serviceProvider) {
        return new DownloadableIssueServiceFactory(catalogModule, serviceProvider);
    }

    /**
     * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static ContentItemLookup newInstance(CatalogModule catalogModule, CatalogDownloadableIssueService service) {
        return Preconditions.checkNotNullFromProvides(catalogModule.provideDownloadableIssueService(service));
    }

    @Override
    public ContentItemLookup get() {
        // The service is resolved on every call before the module runs, so the module receives an
        // instance, not a provider.
        return newInstance(this.module, this.serviceProvider.get());
    }
}
