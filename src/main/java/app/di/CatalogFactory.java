package app.di;

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;

import configuration.KioskConfigurationManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new CatalogService on every get(); nothing here caches or shares the instance.
 */
public final class CatalogFactory implements Factory<CatalogService> {
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  /**
   * Despite the name, this supplies the KioskConfigurationManager that is passed as the service's
   * second argument.
   */
  private final Provider<KioskConfigurationManager> contentCacheProvider;

  private final Provider<CatalogParams> catalogParamsProvider;

  public CatalogFactory(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<CatalogParams> catalogParamsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contentCacheProvider = contentCacheProvider;
    this.catalogParamsProvider = catalogParamsProvider;
  }

  public static CatalogFactory create(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<CatalogParams> catalogParamsProvider) {
    return new CatalogFactory(repositoryProvider, contentCacheProvider, catalogParamsProvider);
  }

  /**
   * Argument order must match the CatalogService constructor, which takes repository,
   * configuration manager and params.
   */
  public static CatalogService provideCatalog(GraphQLCatalogRepository repository,
      KioskConfigurationManager contentCache, CatalogParams catalogParams) {
    return new CatalogService(repository, contentCache, catalogParams);
  }

  @Override
  public CatalogService get() {
    return provideCatalog(repositoryProvider.get(), contentCacheProvider.get(), catalogParamsProvider.get());
  }
}
