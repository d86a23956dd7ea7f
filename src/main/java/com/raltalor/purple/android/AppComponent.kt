/*
 * Holds the factory methods that the Dagger graph calls to build the app's services. Each method
 * takes its dependencies as parameters and returns either a new object or, for a pure binding, the
 * argument itself, so that one implementation also serves as its interface. Network setup chains
 * through several methods: the interceptors feed provideOkHttpClient, the client and the base url
 * feed retrofit, and retrofit creates TokenService. Storage is layered in the same way:
 * preferencesStore wraps SharedPreferences as the persistent data service, which the secure data
 * service, push manager and status manager then take. The class keeps no fields, so every call
 * works only from its arguments.
 */
package com.raltalor.purple.android

import android.app.Application
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager
import com.raltalor.purple.android.push.PurplePushListener
import com.raltalor.purple.android.feedback.FeedbackEmailHelper
import presentation.ContentSettings
import com.raltalor.purple.android.ui.content.PurplePresenterManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import app.content.download.ContentManager
import app.locale.DeviceIdManager
import app.locale.LocaleProvider
import app.locale.SupportedLocaleProvider
import app.network.http.UserAgentInterceptor
import app.storage.EncryptedPreferences
import app.storage.PersistentDataService
import app.storage.SecureDataService
import app.storage.SharedPreferencesDataService
import app.sync.connection.ConnectionManager
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.bookmarks.BookmarkDatabase
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager
import com.raltalor.purple.android.bookmarks.PurpleSoftBookmarkManager
import com.raltalor.purple.android.bookmarks.SoftBookmarkStore
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.PurpleDynamicConfigManager
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.core.PurpleDeviceIdManager
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.entitlement.PurpleUserManager
import com.raltalor.purple.android.entitlement.TokenService
import com.raltalor.purple.android.entitlement.UserRoleStore
import com.raltalor.purple.android.installreferrer.AndroidInstallReferrerService
import com.raltalor.purple.android.installreferrer.InstallReferrerService
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.PurpleKioskContext
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.menu.PurpleAppMenuManager
import com.raltalor.purple.android.plugin.PluginHost
import com.raltalor.purple.android.plugin.PurplePluginManager
import com.raltalor.purple.android.push.PurplePushManager
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.tracking.PurpleTrackingManager
import com.raltalor.purple.android.tracking.Tracker
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.tracking.UserInteractionManager
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import core.R
import dispatchers.DispatcherProvider
import errors.ErrorReporter
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import lifecycle.AppLifecycleService
import metadata.MetadataManager
import metadata.MetadataManagerImpl
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.core.Persister
import permissions.PermissionManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import settings.UserSettingsStore

/**
 * The application's module: builds each service the component binds, from the arguments its
 * factories hand in.
 */
class AppComponent {

    /**
     * The manager needs only the dispatchers, and a new one is built on each call.
     */
    fun provideAppInitializationManager(dispatcherProvider: DispatcherProvider) = AppInitializationManager(dispatcherProvider)

    /**
     * The Application, mapper and coroutine scope are passed straight through, and the mapper is
     * the kind that actionUrlMapper builds.
     */
    fun provideActionUrlManager(application: Application, mapper: ActionUrlMapper, scope: CoroutineScope): ActionUrlManager =
        PurpleActionUrlManager(application, mapper, scope)

    /**
     * Builds the mapper anew from the resource store, the error reporter and the dispatchers.
     */
    fun actionUrlMapper(resources: ResourceStore, errorReporter: ErrorReporter, dispatcherProvider: DispatcherProvider) =
        ActionUrlMapper(resources, errorReporter, dispatcherProvider)

    /**
     * Creates a new UserSettingsStore over the Application on every call.
     */
    fun appRemoteConfig(application: Application) = UserSettingsStore(application)

    /**
     * A pure binding: the UserSettingsStore handed in is returned unchanged as the
     * SettingsManager, so both types resolve to whatever object the graph supplies for the first;
     * the other one-line bindings below follow the same rule.
     */
    fun appConfig(userSettingsStore: UserSettingsStore): SettingsManager = userSettingsStore

    fun appLifecycleTracker(service: DefaultAppLifecycleService): AppLifecycleService = service

    fun appMenu(menuManager: PurpleAppMenuManager): MenuStore = menuManager

    fun provideMetadataManager(metadataManager: MetadataManagerImpl): MetadataManager = metadataManager

    /**
     * Every call wraps the Application in a new AssetReader.
     */
    fun androidResources(application: Application): AndroidResources = AssetReader(application)

    /**
     * Gathers configuration, connectivity, persisted settings, the catalog repository and the
     * locale into one status manager, so all of them must be available before it is built.
     */
    fun appStatusManager(
        application: Application,
        config: AppConfigurationManager,
        connectivity: ConnectivityService,
        settings: PersistentDataService,
        catalogRepository: GraphQLCatalogRepository,
        localeProvider: LocaleProvider,
    ) = AppStatusManager(application, config, connectivity, settings, catalogRepository, localeProvider)

    fun providePermissionManager(application: Application) = PermissionManager(application)

    /**
     * The bookmark database comes from BookmarkDatabase.build rather than a constructor, with the
     * Application as its context.
     */
    fun provideBookmarkDatabase(application: Application) = BookmarkDatabase.build(application)

    fun bookmarkManager(manager: PurpleBookmarkManager): BookmarkStore = manager

    /**
     * Soft bookmarks are kept in SharedPreferences rather than in the bookmark database.
     */
    fun provideBookmarkStore(sharedPreferences: SharedPreferences): SoftBookmarkStore = PurpleSoftBookmarkManager(sharedPreferences)

    /**
     * Opens the private "soft_bookmarks" preferences file, which only this app can read; Android
     * creates the file on its first write.
     */
    fun provideSharedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences("soft_bookmarks", Context.MODE_PRIVATE)

    fun configSection(config: AppConfigurationManager): ConfigurationManager = config

    /**
     * Connectivity is read from the system ConnectivityManager handed in.
     */
    fun connectivityMonitor(connectivityManager: ConnectivityManager, application: Application): ConnectivityService =
        ConnectivityServiceImpl(connectivityManager)

    /**
     * The platform is whatever the factory's createPlatform returns.
     */
    fun provideConsentManagementPlatform(factory: ConsentManagementPlatformFactory): ConsentManagementPlatform = factory.createPlatform()

    /**
     * The content manager is obtained through AndroidContentManager.getOrCreate with the
     * Application, not constructed here.
     */
    fun provideContentManager(application: Application): ContentManager = AndroidContentManager.getOrCreate(application)

    /**
     * Secure values are layered over the persistent data service and wrapped in
     * EncryptedPreferences.
     */
    fun provideSecureDataService(
        application: Application,
        persistentDataService: PersistentDataService,
        deviceIdManager: DeviceIdManager,
    ): SecureDataService = EncryptedPreferences(application, persistentDataService)

    fun provideDeviceIdManager(deviceIdManager: PurpleDeviceIdManager): DeviceIdManager = deviceIdManager

    fun provideDynamicConfig(dynamicConfigManager: PurpleDynamicConfigManager): DynamicConfig = dynamicConfigManager

    fun provideErrorReporter(config: AppConfigurationManager): ErrorReporter = PreviewAppErrorReporter()

    fun provideInstallReferrer(service: AndroidInstallReferrerService): InstallReferrerService = service

    fun provideKioskContext(purpleKioskContext: PurpleKioskContext): KioskContext = purpleKioskContext

    fun provideLocaleProvider(localeProvider: SupportedLocaleProvider): LocaleProvider = localeProvider

    /**
     * Combines Resources with SharedPreferences into the persistent data service.
     */
    fun preferencesStore(resources: Resources, sharedPreferences: SharedPreferences): PersistentDataService =
        SharedPreferencesDataService(resources, sharedPreferences)

    /**
     * Passes providers instead of instances, so the plugin manager resolves consent, device id,
     * configuration, lifecycle, dispatchers, scope and locale only when it asks for them, after it
     * has been built.
     */
    fun providePluginHost(
        application: Application,
        consentProvider: Provider<ConsentManagementPlatform>,
        deviceIdProvider: Provider<DeviceIdManager>,
        configProvider: Provider<ConfigurationManager>,
        appLifecycleServiceProvider: Provider<AppLifecycleService>,
        dispatcherProvider: Provider<DispatcherProvider>,
        scopeProvider: Provider<CoroutineScope>,
        localeProvider: Provider<LocaleProvider>,
    ): PluginHost = PurplePluginManager(
        application, consentProvider, deviceIdProvider, configProvider, appLifecycleServiceProvider,
        dispatcherProvider, scopeProvider, localeProvider,
    )

    /**
     * Builds the bookmark manager from the Application, the bookmark database, the tracking
     * manager and the dispatchers.
     */
    fun providePurpleBookmarkManager(
        application: Application,
        database: BookmarkDatabase,
        trackingManager: TrackingManager,
        dispatcherProvider: DispatcherProvider,
    ) = PurpleBookmarkManager(application, database, trackingManager, dispatcherProvider)

    /**
     * The push manager takes the ConnectionManager as its connection service, together with
     * configuration, persisted data, metadata, permissions and dispatchers.
     */
    fun purplePushManager(
        firebaseService: ConnectionManager,
        config: AppConfigurationManager,
        persistentDataService: PersistentDataService,
        metadataManager: MetadataManager,
        permissionManager: PermissionManager,
        dispatcherProvider: DispatcherProvider,
    ) = PurplePushManager(firebaseService, config, persistentDataService, metadataManager, permissionManager, dispatcherProvider)

    fun pushManager(purplePushManager: PurplePushManager): PushManager = purplePushManager

    fun resourcesManager(manager: PurpleAppResourcesManager): ResourceStore = manager

    /**
     * A default Simple XML Persister with no custom strategy or matcher, and every call gives a
     * new one.
     */
    fun provideSerializer(): Serializer = Persister()

    /**
     * The tracking manager takes the action url manager, push manager, consent platform and
     * interaction manager as direct arguments, so none of them may need a TrackingManager
     * directly, or the graph would form a cycle.
     */
    fun trackingManager(
        application: Application,
        resources: ResourceStore,
        config: AppConfigurationManager,
        actionUrlManager: ActionUrlManager,
        deviceIdManager: DeviceIdManager,
        pushManager: PushManager,
        errorReporter: ErrorReporter,
        consent: ConsentManagementPlatform,
        userInteractionManager: UserInteractionManager,
        dispatcherProvider: DispatcherProvider,
        scope: CoroutineScope,
        persistentDataService: PersistentDataService,
    ): TrackingManager = PurpleTrackingManager(
        application, resources, config, actionUrlManager, deviceIdManager, pushManager, errorReporter, consent,
        userInteractionManager, dispatcherProvider, scope, persistentDataService,
    )

    fun provideTrackingService(tracker: Tracker): UserInteractionManager = tracker

    fun provideUserRoleStore(userManager: PurpleUserManager): UserRoleStore = userManager

    /** The app's own requests carry the app's name and version as user agent. */
    fun provideHttpClient(application: Application): Interceptor =
        UserAgentInterceptor.create(application.getString(R.string.app_name), application.getString(R.string.version_name))

    /**
     * BASIC logs each request line and response code with timing, while NONE logs nothing, so no
     * traffic is printed outside debug mode.
     */
    fun provideHttpLoggingInterceptor(config: AppConfigurationManager) = HttpLoggingInterceptor().apply {
        level = if (config.isDebugMode()) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
    }

    /**
     * Interceptors from the set are added first, in the set's iteration order, and the logging
     * interceptor is added last, so it logs each request as the earlier interceptors left it.
     */
    fun provideOkHttpClient(
        config: AppConfigurationManager,
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        loggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .apply { interceptors.forEach { addInterceptor(it) } }
        .addInterceptor(loggingInterceptor)
        .build()

    /** The base url of the app's API calls: the configured server. */
    fun apiBaseUrl(config: AppConfigurationManager): HttpUrl = "${config.server.trimEnd('/')}/".toHttpUrl()

    /**
     * The client is shared with every API call Retrofit makes; the base url must end in '/', which
     * apiBaseUrl ensures, and Gson converts JSON bodies.
     */
    fun retrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Retrofit creates a proxy that implements TokenService from its annotations, and a type that
     * is not an interface makes create throw.
     */
    fun provideTokenService(retrofit: Retrofit): TokenService = retrofit.create(TokenService::class.java)

    /**
     * The presenter manager, built over the Application and the configuration, serves as the
     * ContentSettings.
     */
    fun provideContentSettings(application: Application, config: AppConfigurationManager): ContentSettings =
        PurplePresenterManager(application, config)

    fun purplePushListener(application: Application) = PurplePushListener(application)

    /**
     * The feedback email helper takes resources, device id, kiosk context, content settings,
     * tracking and error reporting, so each of those must be available before it is built.
     */
    fun provideFeedbackEmailHelper(
        application: Application,
        resourceStore: ResourceStore,
        deviceIdManager: DeviceIdManager,
        kioskContext: KioskContext,
        presenterManager: ContentSettings,
        trackingManager: TrackingManager,
        errorReporter: ErrorReporter,
    ) = FeedbackEmailHelper(application, resourceStore, deviceIdManager, kioskContext, presenterManager, trackingManager, errorReporter)

    /**
     * The sharing manager reads from both the configuration manager and the dynamic config.
     */
    fun sharingManager(configurationManager: ConfigurationManager, dynamicConfig: DynamicConfig) =
        SharingManager(configurationManager, dynamicConfig)
}
