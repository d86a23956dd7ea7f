/*
 * Builds a CatalogDownloadableIssueService by calling its constructor directly with a
 * GraphQLCatalogRepository and a DispatcherProvider, each fetched from its provider on every
 * get(). No module method or null check sits in between, because a constructor cannot return null.
 */
package app.di;

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService;

import dispatchers.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogDownloadableIssueServiceFactory
        implements Factory<CatalogDownloadableIssueService> {
    private final Provider<GraphQLCatalogRepository> repositoryProvider;

    private final Provider<DispatcherProvider> dispatcherProvider;

    public CatalogDownloadableIssueServiceFactory(
            Provider<GraphQLCatalogRepository> repositoryProvider, Provider<DispatcherProvider> dispatcherProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CatalogDownloadableIssueServiceFactory create(Provider<GraphQLCatalogRepository> repositoryProvider, Provider<DispatcherProvider> dispatcherProvider) {
        return new CatalogDownloadableIssueServiceFactory(repositoryProvider, dispatcherProvider);
    }

    /**
     * It is static so that callers already holding both dependencies can build the service without
     * a factory instance; get() is a thin wrapper over it.
     */
    public static CatalogDownloadableIssueService newInstance(GraphQLCatalogRepository repository,
                                                              DispatcherProvider dispatcherProvider) {
        return new CatalogDownloadableIssueService(repository,
                dispatcherProvider);
    }

    @Override
    public CatalogDownloadableIssueService get() {
        // Java evaluates arguments left to right, so the repository is resolved before the
        // dispatcher provider.
        return newInstance(this.repositoryProvider.get(), this.dispatcherProvider.get());
    }
}
