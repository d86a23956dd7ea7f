package app.catalog.model

import android.content.Context
import app.apollo.mapping.FieldValuesMapper
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.cache.normalized.api.NormalizedCacheFactory
import com.apollographql.apollo3.cache.normalized.normalizedCache
import com.apollographql.apollo3.cache.normalized.sql.SqlNormalizedCacheFactory
import com.apollographql.apollo3.network.okHttpClient
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * A factory to create a catalog repository
 */
object CatalogRepositoryFactory {

    /**
     * configure the [ApolloClient] doing the GraphQL lookups
     *
     * @param serverUrl is the endpoint of the GraphQL server
     * @param normalizedCacheFactory the cache to attach, or null for no normalized cache
     */
    private fun buildClient(
        serverUrl: String,
        okHttpClient: OkHttpClient,
        normalizedCacheFactory: NormalizedCacheFactory? = null,
    ): ApolloClient {
        // Each call builds a separate ApolloClient, sharing only the given OkHttpClient.
        val builder = ApolloClient.Builder()
        builder.serverUrl(serverUrl)
        builder.okHttpClient(okHttpClient)
        // Without a cache factory the client keeps no normalized cache.
        if (normalizedCacheFactory != null) {
            builder.normalizedCache(normalizedCacheFactory, cacheKeyGenerator = FieldValuesMapper)
        }
        return builder.build()
    }

        /**
         * Create the normalized cache backed by the catalog cache database
         *
         * @param context the Application context
         * @param connectivityService for detecting if we are connected to the internet
         */
        private fun createNormalizedCache(
            context: Context,
            connectivityService: ConnectivityService,
        ): NormalizedCacheFactory {
            // The same name is used for the delete and for the factory, so both must stay in step.
            val cacheName = "catalogcache.db"

            // If we are online, delete the catalog cache.
            if (connectivityService.isConnected()) {
                // The cache is only cleared when online, so a fresh start refetches from the
                // server; offline the previous cache stays readable. Deletion happens whenever
                // this default is evaluated, that is, whenever createRepository is called without
                // an explicit factory.
                context.deleteDatabase("catalogcache.db")
            }

            // The factory reopens or recreates the database file under this name.
            return SqlNormalizedCacheFactory(cacheName, context.getDatabasePath(cacheName).parent)
        }

        /**
         * Create an instance of the [GraphQLCatalogRepository]
         *
         * @param context the Application context
         * @param serverUrl is the endpoint of the GraphQL server
         * @param queryProvider which will provide the queries to obtain the publication data
         * @param catalogDatabase for reading/writing the publication data
         * @param entitlementManager for accessing the entitlements
         * @param connectivityService for detecting if we are connected to the internet
         * @param appCoroutineScope the application coroutine scope
         */
        fun createRepository(
            context: Context,
            serverUrl: HttpUrl,
            queryProvider: CatalogService,
            catalogDatabase: CatalogDatabase,
            entitlementManager: Lazy<EntitlementManager>,
            connectivityService: ConnectivityService,
            appCoroutineScope: CoroutineScope,
            issueContentManager: Lazy<IssueContentManager>,
            okHttpClient: OkHttpClient,
            normalizedCacheFactory: NormalizedCacheFactory = createNormalizedCache(
            context,
            connectivityService,
            )
        ): GraphQLCatalogRepository {

            // we use two clients here:
            // the first one has a normalized cache
            // the other does not have a normalized cache, so the query results will be fetched
            // from the API
            val publicationsClient =
                buildClient(serverUrl.toString(), okHttpClient, normalizedCacheFactory)
            // This client has no normalized cache, so entitlement queries always go to the API and
            // never reuse cached results. It shares serverUrl and okHttpClient with
            // publicationsClient.
            val entitlementsClient = buildClient(serverUrl.toString(), okHttpClient)
            // Argument order matters: the cached client is passed first, the uncached one second.
            return GraphQLCatalogRepository(
                publicationsClient,
                entitlementsClient,
                queryProvider,
                catalogDatabase,
                entitlementManager,
                issueContentManager,
                appCoroutineScope,
            )
        }

}
