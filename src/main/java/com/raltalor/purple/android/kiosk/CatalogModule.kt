/*
 * Wires the catalog layer into Dagger: a single Room database, a GraphQL-backed repository and
 * synchronizer built on it, and the query provider and server URL the repository sends requests
 * with. Configuration values are read from KioskConfigurationManager each time an unscoped
 * provider runs. The database, repository and synchronizer are created once. Several dependencies
 * are passed as Provider or wrapped in lazy, so they are fetched when first used rather than while
 * the graph is being built.
 */
package com.raltalor.purple.android.kiosk

import android.app.Application
import android.os.Build

import app.account.AccountService
import app.catalog.db.Migration2To3
import app.catalog.db.Migration3To4
import app.catalog.model.CatalogRepositoryFactory
import app.catalog.model.CatalogService
import app.content.download.ContentItemLookup
import app.content.download.PackageRequestFactory
import app.di.ContentUrlResolver
import app.storage.PersistentDataService

import androidx.room.Room

import configuration.KioskConfigurationManager

import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.catalog.CatalogSyncer
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.Version_1_2_AddOnDeleteCascade
import com.raltalor.purple.android.catalog.graphql.DefaultQueryProvider
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.ReleaseMode
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

import kotlinx.coroutines.CoroutineScope

import app.locale.DeviceIdManager
import app.locale.LocaleProvider

/**
 * Module with Catalog related dependencies
 */
@Module
class CatalogModule {

    /**
     * Singleton-scoped, so all consumers share one Room instance over the catalog.db file.
     */
    @Singleton
    @Provides
    fun createCatalogDatabase(application: Application): CatalogDatabase {
        // Room applies the registered migrations in sequence, from the on-disk version up to the
        // current one; with no fallback configured, a missing step makes opening the database
        // fail.
        return Room.databaseBuilder(application, CatalogDatabase::class.java, "catalog.db")
            .addMigrations(Version_1_2_AddOnDeleteCascade)
            .addMigrations(Migration2To3)
            .addMigrations(Migration3To4)
            .build()
    }

    @Singleton
    @Provides
    @Named("graphQL")
    fun provideCatalogSynchronizer(graphQLCatalogSynchronizerProvider: Provider<GraphQLCatalogSynchronizer>): CatalogSyncer {
        // Because provideGraphQLCatalogSynchronizer is itself singleton-scoped, this returns that
        // same shared instance rather than a new one.
        return graphQLCatalogSynchronizerProvider.get()
    }

    /**
     * Binds the injected CatalogDownloadableIssueService as the ContentItemLookup implementation,
     * cached once by the singleton scope.
     */
    @Singleton
    @Provides
    fun provideDownloadableIssueService(catalogDownloadableIssueService: CatalogDownloadableIssueService): ContentItemLookup {
        return catalogDownloadableIssueService
    }

    @Singleton
    @Provides
    fun provideGraphQLCatalogSynchronizer(
        application: Application,
        graphQLCatalogRepository: GraphQLCatalogRepository,
        kioskPurchasesManager: PurchaseManager,
        kioskManager: KioskManager,
        issueContentManager: IssueContentManager,
        issueCleanupManager: IssueCleanupManager,
        catalogDatabase: CatalogDatabase,
        persistentDataService: PersistentDataService,
        bookmarkManager: BookmarkStore
    ): GraphQLCatalogSynchronizer {
        // The kioskPurchasesManager argument is handed over under the parameter name
        // purchasesManager; every other argument maps to the parameter with the same name.
        return GraphQLCatalogSynchronizer(
            application = application,
            graphQLCatalogRepository = graphQLCatalogRepository,
            purchasesManager = kioskPurchasesManager,
            kioskManager = kioskManager,
            issueContentManager = issueContentManager,
            issueCleanupManager = issueCleanupManager,
            catalogDatabase = catalogDatabase,
            persistentDataService = persistentDataService,
            bookmarkManager = bookmarkManager
        )
    }

    @Singleton
    @Provides
    fun provideGraphQLCatalogRepository(
        application: Application,
        serverUrl: HttpUrl,
        graphQLQueryProvider: CatalogService,
        okHttpClient: OkHttpClient,
        catalogDatabase: CatalogDatabase,
        entitlementManagerProvider: Provider<EntitlementManager>,
        issueContentManagerProvider: Provider<IssueContentManager>,
        connectivityService: ConnectivityService,
        @Named("AppCoroutineScope") appCoroutineScope: CoroutineScope
    ): GraphQLCatalogRepository {
        // EntitlementManager and IssueContentManager are wrapped in lazy over their Providers, so
        // each is looked up on first access inside the repository and then reused, instead of
        // being resolved while this singleton is created.
        return CatalogRepositoryFactory.createRepository(
            context = application,
            serverUrl = serverUrl,
            queryProvider = graphQLQueryProvider,
            catalogDatabase = catalogDatabase,
            entitlementManager = lazy { entitlementManagerProvider.get() },
            connectivityService = connectivityService,
            appCoroutineScope = appCoroutineScope,
            issueContentManager = lazy { issueContentManagerProvider.get() },
            okHttpClient = okHttpClient
        )
    }

    /**
     * Unscoped, so the configured server URL is read and parsed again at each injection; toHttpUrl
     * throws IllegalArgumentException if the value is not a valid http or https URL.
     */
    @Provides
    fun provideServerUrl(kioskConfigurationManager: KioskConfigurationManager): HttpUrl {
        // Appends one graphql segment: a path of /api becomes /api/graphql, and a trailing slash
        // as in /api/ is filled rather than doubled, which also gives /api/graphql.
        return kioskConfigurationManager.serverUrl.toHttpUrl()
            .newBuilder()
            .addPathSegment("graphql")
            .build()
    }

    /**
     * Unscoped, so each injection gets a new DefaultQueryProvider; device model, OS release and
     * smallest screen width are captured at that moment, while the entitlement, subscription code,
     * account and locale services are passed as Providers for later lookup.
     */
    @Provides
    fun provideQueryProvider(
        application: Application,
        kioskConfigurationManager: KioskConfigurationManager,
        deviceIdManager: DeviceIdManager,
        entitlementManagerProvider: Provider<EntitlementManager>,
        subscriptionCodesManagerProvider: Provider<SubscriptionCodeManager>,
        accountServiceProvider: Provider<AccountService>,
        localeProviderProvider: Provider<LocaleProvider>
    ): CatalogService {
        // preview is true only for ReleaseMode.TEST; every other release mode sends false.
        return DefaultQueryProvider(
            appId = kioskConfigurationManager.appId,
            appVersion = kioskConfigurationManager.appVersion,
            apiKey = kioskConfigurationManager.apiKey,
            preview = kioskConfigurationManager.releaseMode == ReleaseMode.TEST,
            deviceIdManager = deviceIdManager,
            deviceModel = Build.MODEL,
            deviceOs = Build.VERSION.RELEASE,
            smallestScreenWidthDp = application.resources.configuration.smallestScreenWidthDp,
            entitlementManagerProvider = entitlementManagerProvider,
            subscriptionCodesManagerProvider = subscriptionCodesManagerProvider,
            accountServiceProvider = accountServiceProvider,
            localeProviderProvider = localeProviderProvider
        )
    }

    /**
     * Exposes the injected ContentUrlResolver directly as PackageRequestFactory, without scoping.
     */
    @Provides
    fun provideCatalogUrl(catalogUrlProvider: ContentUrlResolver): PackageRequestFactory = catalogUrlProvider
}
