/*
 * Assembles a GraphQLCatalogRepository through CatalogModule.provideGraphQLCatalogRepository from
 * nine inputs besides the module. Seven are resolved from their providers on each get(): the
 * Application, an HttpUrl, the CatalogService, an OkHttpClient, the CatalogDatabase, the
 * ConnectivityService and a CoroutineScope. The EntitlementManager and the IssueContentManager are
 * forwarded as providers, so the module decides when they are built.
 * Preconditions.checkNotNullFromProvides rejects a null result.
 */
package app.di;

import android.app.Application;

import app.catalog.model.CatalogService;

import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.IssueContentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class GraphQLCatalogRepositoryFactory implements Factory<GraphQLCatalogRepository> {
    private final CatalogModule module;

    private final Provider<Application> applicationProvider;

    /**
     * HttpUrl and OkHttpClient are used as declared types only.
     */
    private final Provider<HttpUrl> httpClientProvider;

    /**
     * Supplies the CatalogService, the type CatalogUpdaterFactory produces. It is resolved eagerly
     * on every get().
     */
    private final Provider<CatalogService> catalogUpdaterProvider;

    /**
     * Supplies an OkHttpClient, which the module receives through its interceptor parameter.
     */
    private final Provider<OkHttpClient> interceptorProvider;

    private final Provider<CatalogDatabase> databaseProvider;

    /**
     * Kept as a provider all the way into the module, so no EntitlementManager is resolved here.
     */
    private final Provider<EntitlementManager> entitlementProvider;

    /**
     * Kept as a provider all the way into the module. bindIssueContentManager maps
     * PurpleIssueContentManager to IssueContentManager. PurpleIssueContentManagerFactory needs a
     * ContentItemLookup, which DownloadableIssueServiceFactory builds from a
     * CatalogDownloadableIssueService, and that service's factory needs a
     * GraphQLCatalogRepository. Deferring this input keeps get() from walking that chain while the
     * repository is still being built.
     */
    private final Provider<IssueContentManager> issueContentProvider;

    private final Provider<ConnectivityService> connectivityProvider;

    private final Provider<CoroutineScope> scopeProvider;

    public GraphQLCatalogRepositoryFactory(
            CatalogModule catalogModule, Provider<Application> applicationProvider, Provider<HttpUrl> httpClientProvider, Provider<CatalogService> catalogUpdaterProvider, Provider<OkHttpClient> interceptorProvider, Provider<CatalogDatabase> databaseProvider, Provider<EntitlementManager> entitlementProvider, Provider<IssueContentManager> issueContentProvider, Provider<ConnectivityService> connectivityProvider, Provider<CoroutineScope> scopeProvider) {
        this.module = catalogModule;
        this.applicationProvider = applicationProvider;
        this.httpClientProvider = httpClientProvider;
        this.catalogUpdaterProvider = catalogUpdaterProvider;
        this.interceptorProvider = interceptorProvider;
        this.databaseProvider = databaseProvider;
        this.entitlementProvider = entitlementProvider;
        this.issueContentProvider = issueContentProvider;
        this.connectivityProvider = connectivityProvider;
        this.scopeProvider = scopeProvider;
    }

    public static GraphQLCatalogRepositoryFactory create(CatalogModule catalogModule, Provider<Application> applicationProvider, Provider<HttpUrl> httpClientProvider, Provider<CatalogService> catalogUpdaterProvider, Provider<OkHttpClient> interceptorProvider, Provider<CatalogDatabase> databaseProvider, Provider<EntitlementManager> entitlementProvider, Provider<IssueContentManager> issueContentProvider, Provider<ConnectivityService> connectivityProvider, Provider<CoroutineScope> scopeProvider) {
        return new GraphQLCatalogRepositoryFactory(catalogModule, applicationProvider, httpClientProvider, catalogUpdaterProvider, interceptorProvider, databaseProvider, entitlementProvider, issueContentProvider, connectivityProvider, scopeProvider);
    }

    /**
     * okHttpClient carries an HttpUrl and interceptor carries an OkHttpClient. Both are forwarded
     * to the module method in exactly this order.
     */
    public static GraphQLCatalogRepository newInstance(CatalogModule catalogModule, Application application, HttpUrl okHttpClient, CatalogService catalogService, OkHttpClient interceptor, CatalogDatabase catalogDatabase, Provider<EntitlementManager> entitlementManager, Provider<IssueContentManager> issueContentManager, ConnectivityService connectivityService, CoroutineScope coroutineScope) {
        return Preconditions.checkNotNullFromProvides(catalogModule.provideGraphQLCatalogRepository(application, okHttpClient, catalogService, interceptor, catalogDatabase, entitlementManager, issueContentManager, connectivityService, coroutineScope));
    }

    @Override
    public GraphQLCatalogRepository get() {
        // Providers are called left to right in argument order. entitlementProvider and
        // issueContentProvider are passed without calling get().
        return newInstance(this.module, this.applicationProvider.get(), this.httpClientProvider.get(), this.catalogUpdaterProvider.get(), this.interceptorProvider.get(), this.databaseProvider.get(), this.entitlementProvider, this.issueContentProvider, this.connectivityProvider.get(), this.scopeProvider.get());
    }
}
