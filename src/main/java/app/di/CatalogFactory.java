/*
 * Wires a ContentUrlResolver from three collaborators. get() pulls a GraphQLCatalogRepository, a
 * KioskConfigurationManager and a ContentUrlBuilder from their providers and hands them to the
 * static provideCatalog, which calls the constructor. The static create method and the public
 * constructor are two equivalent ways to build the factory.
 */
package app.di;

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;

import configuration.KioskConfigurationManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ContentUrlResolver on every get(); nothing here caches or shares the instance.
 */
public final class CatalogFactory implements Factory<ContentUrlResolver> {
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  private final Provider<KioskConfigurationManager> contentCacheProvider;

  private final Provider<ContentUrlBuilder> catalogParamsProvider;

  public CatalogFactory(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<ContentUrlBuilder> catalogParamsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contentCacheProvider = contentCacheProvider;
    this.catalogParamsProvider = catalogParamsProvider;
  }

  public static CatalogFactory create(Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<ContentUrlBuilder> catalogParamsProvider) {
    return new CatalogFactory(repositoryProvider, contentCacheProvider, catalogParamsProvider);
  }

  /**
   * Argument order must match the ContentUrlResolver constructor, which takes repository,
   * configuration manager and params.
   */
  public static ContentUrlResolver provideCatalog(GraphQLCatalogRepository repository,
      KioskConfigurationManager contentCache, ContentUrlBuilder catalogParams) {
    return new ContentUrlResolver(repository, contentCache, catalogParams);
  }

  @Override
  public ContentUrlResolver get() {
    // Java evaluates the three provider calls left to right, so the repository is resolved first
    // and the ContentUrlBuilder last; an exception thrown by any provider leaves get() before the
    // constructor runs.
    return provideCatalog(repositoryProvider.get(), contentCacheProvider.get(), catalogParamsProvider.get());
  }
}
