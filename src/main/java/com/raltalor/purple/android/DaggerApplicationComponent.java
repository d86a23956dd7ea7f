/*
 * Builds the application's object graph from Dagger runtime helpers. A builder takes the
 * Application and a ConnectionManager, and ApplicationComponentImpl turns them, together with
 * fresh module objects, into Provider fields. Child components follow in a fixed chain: a
 * FragmentComponent bound to a MainActivity, a StorytellingComponent bound to a content loader
 * config, two strings and OpenContentParams, and a FragmentInjector bound to an
 * IssuePagerFragment. Each child reads its parents' provider fields directly. Providers wrapped in
 * DoubleCheck, directly or through scoped, hand out one instance per component object, while bare
 * lambdas and unwrapped factories resolve again on every get().
 */
package com.raltalor.purple.android;

import androidx.preference.PreferenceManager;
import analytics.TrackingInterfaceFactory;
import app.content.download.PackageRequestFactory;
import com.raltalor.purple.android.actionurls.ActionUrlHandlerFactory;
import app.content.ContentProviderInterface;
import app.content.download.ContentFiles;
import app.content.download.DefaultBundleLoader;
import app.content.download.TalteVikLoader;
import app.locale.SupportedLocaleProvider;
import app.presenter.PresenterContext;
import app.reader.ReaderDependencies;
import app.storytelling.ContentPresenterFactory;
import app.storytelling.GenericViewModelFactory;
import app.storytelling.IssuePagerConfiguration;
import app.storytelling.IssuePagerViewModelFactory;
import app.storytelling.StorytellingEngineFactory;
import app.storytelling.StorytellingEngineProvider;
import app.storytelling.StorytellingPresenter;
import app.storytelling.StorytellingPresenterFactory;
import bookmark.BookmarkInterfaceFactory;
import catalog.CatalogInterfaceFactory;
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorkerBinding;
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorkerFactory;
import com.raltalor.purple.android.catalog.DaggerWorkerFactoryProvider;
import com.raltalor.purple.android.config.PurpleAppConfigurationManager;
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragmentViewModelFactory;
import com.raltalor.purple.android.ui.settings.DeleteContentDialogFragment;
import com.raltalor.purple.android.ui.settings.MoveContentDialogFragment;
import com.raltalor.purple.android.ui.settings.SettingsPreferenceDataStore;
import com.raltalor.purple.android.ui.splash.AppAccessPermissionDeniedDialogFragment;
import com.raltalor.purple.android.ui.splash.AppInitializationMembersInjector;
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogMembersInjector;
import com.raltalor.purple.android.ui.splash.SplashFragmentMembersInjector;
import com.raltalor.purple.android.ui.splash.SplashStatusMembersInjector;
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.BookmarkJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.BookmarkJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.CatalogJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.ContentJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ContentJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.IssueJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.IssueJavaScriptInterfaceFactoryFactory;
import com.raltalor.purple.android.ui.web.ShareJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ShareJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.StateJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StateJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.StoreJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StoreJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface;
import consent.ConsentInterfaceFactory;
import content.ContentInterfaceFactory;
import entitlement.EntitlementInterfaceFactory;
import environment.ServerEnvironment;
import issue.IssueInterfaceFactory;
import share.ShareInterfaceFactory;
import state.StateInterfaceFactory;
import store.StoreInterfaceFactory;
import app.account.AccountService;
import app.account.UserDataStore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.work.ListenableWorker;

import lifecycle.AppLifecycleService;



import billing.BillingService;

import app.catalog.model.CatalogService;

import com.raltalor.purple.android.account.AccountServiceImpl;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;
import com.raltalor.purple.android.actionurls.PurpleAppActionUrlHandler;
import com.raltalor.purple.android.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.bookmarks.SoftBookmarkStore;
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager;
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorker;
import com.raltalor.purple.android.catalog.CatalogSyncer;
import com.raltalor.purple.android.catalog.WorkerCreator;
import com.raltalor.purple.android.catalog.DaggerWorkerFactory;
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer;
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.cmp.PrivacyManagerFragment;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.config.ConfigurationManager;
import com.raltalor.purple.android.config.DynamicConfig;
import com.raltalor.purple.android.config.PurpleDynamicConfigManager;
import com.raltalor.purple.android.config.SettingsManager;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.core.PurpleDeviceIdManager;
import com.raltalor.purple.android.core.startup.AppInitializationManager;
import com.raltalor.purple.android.entitlement.TokenService;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.entitlement.PurpleEntitlementManager;
import com.raltalor.purple.android.entitlement.PurpleUserManager;
import com.raltalor.purple.android.entitlement.UserRoleStore;
import com.raltalor.purple.android.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.installreferrer.AndroidInstallReferrerService;
import com.raltalor.purple.android.installreferrer.InstallReferrerService;
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.DefaultKioskManager;
import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager;
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager;
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler;
import com.raltalor.purple.android.kiosk.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.purchases.CatalogPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.CatalogSubscriptionCodesManager;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService;
import com.raltalor.purple.android.menu.MenuStore;
import com.raltalor.purple.android.menu.PurpleAppMenuManager;
import com.raltalor.purple.android.plugin.PluginHost;
import com.raltalor.purple.android.presenter.ContentPresenter;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragment;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.FragmentInjector;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.PresenterStorytellingFragment;
import com.raltalor.purple.android.presenter.storytelling.StorytellingComponent;
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment;
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager;
import com.raltalor.purple.android.push.FcmIntentService;
import com.raltalor.purple.android.push.PurplePushListener;
import com.raltalor.purple.android.push.PurplePushManager;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.rating.RatingManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.tracking.UserInteractionManager;
import com.raltalor.purple.android.tracking.Tracker;
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment;
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment;
import com.raltalor.purple.android.ui.WebViewLifecycleManager;
import com.raltalor.purple.android.ui.about.AppInfoFragment;
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment;
import com.raltalor.purple.android.ui.menu.AppMenuFragment;
import com.raltalor.purple.android.ui.menu.AppMenuFragmentViewModel;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragment;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragmentViewModel;
import com.raltalor.purple.android.ui.settings.DeleteContentPreference;
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogFragment;
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogViewModel;
import com.raltalor.purple.android.ui.settings.IssueCleanupIssueCountPreference;
import com.raltalor.purple.android.ui.settings.IssueCleanupMaxDaysPreference;
import com.raltalor.purple.android.ui.settings.IssueCleanupModePreference;
import com.raltalor.purple.android.ui.settings.MoveContentPreference;
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogFragment;
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogViewModel;
import com.raltalor.purple.android.ui.settings.SettingsFragment;
import com.raltalor.purple.android.ui.settings.StoragePreference;
import com.raltalor.purple.android.ui.settings.TrackingPreference;
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogFragment;
import com.raltalor.purple.android.ui.splash.AppUpdateDialogFragment;
import com.raltalor.purple.android.ui.splash.SplashFragment;
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.CatalogJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.EntitlementJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext_Factory;
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.WebFragment;
import com.raltalor.purple.android.ui.web.WebFragment_MembersInjector;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

import app.content.download.ContentManager;
import app.content.download.ContentItemLookup;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import app.locale.DeviceIdManager;
import app.locale.LocaleProvider;

import dispatchers.DispatcherProvider;


import configuration.KioskConfigurationManager;

import errors.ErrorReporter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.di.CatalogDownloadableIssueServiceFactory;
import app.di.CatalogDatabaseFactory;
import app.di.GraphQLCatalogRepositoryFactory;
import app.di.CatalogUpdaterFactory;
import app.di.CatalogSynchronizerFactory;
import app.di.ContentStoreFactory;
import app.di.DownloadableIssueServiceFactory;
import app.di.GraphQLCatalogSynchronizerFactory;
import app.di.ContentUrlBuilder;
import app.di.ContentUrlBuilderFactory;
import app.di.PurchaseSyncFactory;
import app.di.PurchaseManagerFactory;
import app.di.ContentUrlResolver;
import app.di.CatalogFactory;
import app.di.DefaultKioskManagerFactory;
import app.di.CleanupSettingsFactory;
import app.di.AccountServiceBindingFactory;
import app.di.EntitlementManagerFactory;
import app.di.IssueCleanupManagerFactory;
import app.di.IssueContentManagerFactory;
import app.di.KioskManagerFactory;
import app.di.PurpleActivityTracker;
import app.di.AppBootstrapperFactory;
import app.di.IssueContentUrlBuilder;
import app.di.PurpleIssueCleanupManagerFactory;
import app.di.PurpleIssueContentManagerFactory;
import app.di.PurpleKioskActionUrlHandlerFactory;
import app.di.PurpleKioskContextFactory;

import kotlinx.coroutines.CoroutineScope;

import metadata.MetadataManager;
import metadata.MetadataManagerImpl;

import permissions.PermissionManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import onboarding.OnboardingManager;

import org.simpleframework.xml.Serializer;

import app.storage.SecureDataService;
import app.storage.SharedPreferencesDataService;
import app.storage.PersistentDataService;

import presentation.ContentSettings;




import app.sync.connection.ConnectionManager;


import retrofit2.Retrofit;

import settings.UserSettingsStore;


import app.storytelling.ContentLoaderConfig;
import app.storytelling.IssuePagerFragment_MembersInjector;
import app.storytelling.PresenterStorytellingFragment_MembersInjector;













public final class DaggerApplicationComponent {
  /**
   * The private constructor leaves builder() as the only way in; the class itself holds no state.
   */
  private DaggerApplicationComponent() {
  }

  /**
   * Each call returns a fresh ApplicationComponentBuilder. Its build() throws
   * IllegalStateException unless both application and connectionManager were set, so a call site
   * that forgets either one fails at startup rather than later, when a dependency is first used.
   */
  public static ApplicationComponent.Builder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * Scopes a provider written in place, for the classes that have no factory of their own.
   */
  private static <T> Provider<T> scoped(Provider<T> provider) {
    // DoubleCheck memoizes the first get() behind a lock and returns that object afterwards. For
    // example, two fragments calling get() on scoped(() -> new X(a.get())) receive the identical
    // X, built once per component object. The lambda reads fields only when it runs, so it may
    // name fields that are assigned further down.
    return DoubleCheck.provider(provider);
  }

  /**
   * Collects the two runtime values the graph cannot build itself; the five module objects are
   * created inside build() instead.
   */
  private static final class ApplicationComponentBuilder implements ApplicationComponent.Builder {
    private Application application;

    private ConnectionManager connectionManager;

    @Override
    public ApplicationComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class. A null
      // value cannot reach this point, because both setters reject it.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(connectionManager, ConnectionManager.class);
      // Every build() makes new module objects and a new ApplicationComponentImpl, so two builds
      // give two graphs with separate singletons. The arguments must follow the constructor's
      // parameter order, with application and connectionManager last.
      return new ApplicationComponentImpl(new AppComponent(), new PurplePurchaseModule(), new ContentUrlBuilderFactory(), new CatalogModule(), new CoreComponent(), application, connectionManager);
    }

    @Override
    public ApplicationComponentBuilder application(Application application) {
      // checkNotNull throws NullPointerException here, at the setter call, so the error does not
      // wait for build() to report it.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApplicationComponentBuilder connectionManager(ConnectionManager connectionManager) {
      // Same null rule as application(). The stored value is later handed out unchanged through
      // connectionManagerProvider, and MainActivity receives it straight from the field.
      this.connectionManager = Preconditions.checkNotNull(connectionManager);
      return this;
    }
  }

  /**
   * Owns every application-wide binding as a Provider field. Child components read these fields
   * directly rather than through accessors, so renaming, retyping or rescoping one here changes
   * what FragmentComponentImpl, StorytellingComponentImpl and FragmentInjectorImpl receive.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private Provider<DispatcherProvider> dispatcherProvider;

    private Provider<AppInitializationManager> appInitializationManagerProvider;

    private Provider<Application> applicationProvider;

    /**
     * Concrete locale source built from the application. deviceInfoProvider exposes it through
     * WidgetFactory as the LocaleProvider that consumers take.
     */
    private Provider<SupportedLocaleProvider> deviceInfoImplProvider;

    private Provider<LocaleProvider> deviceInfoProvider;

    private Provider<MetadataManagerImpl> metadataManagerImplProvider;

    private Provider<MetadataManager> metadataManagerProvider;

    private Provider<AppConfigurationManager> appConfigProvider;

    private Provider<AndroidResources> appAssetsProvider;

    private Provider<Resources> resourcesProvider;

    private Provider<Context> contextProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<PersistentDataService> persistentDataServiceProvider;

    private Provider<ConfigurationManager> configurationManagerProvider;

    private Provider<ConnectivityManager> connectivityManagerProvider;

    private Provider<ConnectivityService> connectivityServiceProvider;

    private Provider<Interceptor> appInterceptorProvider;

    private Provider<Interceptor> kioskInterceptorProvider;

    /**
     * Set binding built from the two interceptor providers and handed to the OkHttpClient factory.
     */
    private Provider<Set<Interceptor>> interceptorsProvider;

    private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<PurpleAppResourcesManager> purpleAppResourcesManagerProvider;

    private Provider<ResourceStore> appResourcesManagerProvider;

    /**
     * Supplies the ErrorReporter built by ErrorReporterFactory from the app configuration. The
     * action URL mapper, tracking, the feedback helper, the menu manager and MainActivity all take
     * it.
     */
    private Provider<ErrorReporter> featureFlagsProvider;

    private Provider<ActionUrlMapper> actionUrlMapperProvider;

    private Provider<CoroutineScope> coroutineScopeProvider;

    private Provider<ActionUrlManager> actionUrlManagerProvider;

    private Provider<PurpleDeviceIdManager> purpleDeviceIdManagerProvider;

    private Provider<DeviceIdManager> deviceIdManagerProvider;

    private Provider<ConnectionManager> connectionManagerProvider;

    private Provider<PermissionManager> notificationHelperProvider;

    private Provider<PurplePushManager> purplePushManagerProvider;

    private Provider<PushManager> pushManagerProvider;

    private Provider<UserSettingsStore> userSettingsStoreProvider;

    private Provider<SettingsManager> userSettingsProvider;

    private Provider<PurpleDynamicConfigManager> purpleDynamicConfigManagerProvider;

    private Provider<DynamicConfig> dynamicConfigManagerProvider;

    private Provider<ConsentManagementPlatformFactory> consentManagementPlatformFactoryProvider;

    private Provider<ConsentManagementPlatform> consentManagementPlatformProvider;

    private Provider<Tracker> trackingPropertiesImplProvider;

    private Provider<UserInteractionManager> trackingPropertiesProvider;

    private Provider<TrackingManager> trackingManagerProvider;

    private Provider<DefaultAppLifecycleService> defaultAppLifecycleServiceProvider;

    private Provider<AppLifecycleService> appLifecycleServiceProvider;

    /**
     * Declared as KioskConfigurationManager but filled with a ServerEnvironment, which the
     * compiler accepts only as a subtype. The catalog URL, the entitlement and purchase managers,
     * the kiosk context and several URL handlers and fragments read it.
     */
    private Provider<KioskConfigurationManager> serverEnvironmentProvider;

    /**
     * Catalog endpoint derived from the server environment; the GraphQL repository is its one
     * consumer.
     */
    private Provider<HttpUrl> catalogUrlProvider;

    private Provider<PurpleUserManager> purpleUserManagerProvider;

    private Provider<UserRoleStore> userManagerProvider;

    private Provider<UserDataStore> accountStoreProvider;

    private Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider;

    private Provider<AccountServiceImpl> accountServiceImplProvider;

    private Provider<AccountService> accountServiceProvider;

    private Provider<BillingService> billingServiceProvider;

    private Provider<EntitlementManager> entitlementManagerProvider;

    private Provider<CatalogPurchasesManager> catalogPurchasesManagerProvider;

    private Provider<PurchaseManager> purchasesManagerProvider;

    private Provider<CatalogSubscriptionCodesManager> catalogSubscriptionCodesManagerProvider;

    private Provider<SubscriptionCodeManager> subscriptionCodesManagerProvider;

    private Provider<ContentManager> contentManagerProvider;

    private Provider<CatalogDownloadableIssueService> catalogDownloadableIssueServiceProvider;

    /**
     * Catalog-backed ContentItemLookup. getContentItemLookup() also returns it, and many fragments
     * and view models read it.
     */
    private Provider<ContentItemLookup> downloadableIssueServiceProvider;

    /**
     * Holds an IssueContentUrlBuilder, the first link of the chain that ends in
     * contentUrlProviderProvider.
     */
    private Provider<IssueContentUrlBuilder> packageRequestFactoryProvider;

    private Provider<ContentUrlBuilder> contentUrlBuilderProvider;

    private Provider<ContentUrlResolver> contentUrlResolverProvider;

    /**
     * Holds the PackageRequestFactory at the end of that chain, which PurpleIssueContentManager
     * receives.
     */
    private Provider<PackageRequestFactory> contentUrlProviderProvider;

    private Provider<PurpleIssueContentManager> purpleIssueContentManagerProvider;

    private Provider<IssueContentManager> issueContentManagerProvider;

    /**
     * Separate SharedPreferences for bookmarks, obtained once from the application and used only
     * by the soft bookmark store.
     */
    private Provider<SharedPreferences> bookmarkSharedPreferencesProvider;

    private Provider<SoftBookmarkStore> bookmarkStoreProvider;

    private Provider<DefaultKioskManager> defaultKioskManagerProvider;

    private Provider<KioskManager> kioskManagerProvider;

    private Provider<HttpUrl> apiBaseUrlProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<TokenService> entitlementApiProvider;

    private Provider<PurpleEntitlementManager> purpleEntitlementManagerProvider;

    /**
     * Holds the CatalogService request context that the GraphQL repository receives.
     */
    private Provider<CatalogService> catalogRequestContextProvider;

    private Provider<CatalogDatabase> catalogDatabaseProvider;

    private Provider<AppStatusManager> appStatusManagerProvider;

    /**
     * Holds the SharedPreferencesDataService that only the cleanup manager receives.
     */
    private Provider<SharedPreferencesDataService> issueCleanupSettingsProvider;

    private Provider<BookmarkDatabase> bookmarkDatabaseProvider;

    private Provider<PurpleBookmarkManager> purpleBookmarkManagerProvider;

    private Provider<BookmarkStore> bookmarkManagerProvider;

    private Provider<PurpleIssueCleanupManager> purpleIssueCleanupManagerProvider;

    private Provider<IssueCleanupManager> issueCleanupManagerProvider;

    private Provider<GraphQLCatalogSynchronizer> graphQLCatalogSynchronizerProvider;

    private Provider<CatalogSyncer> catalogSynchronizerProvider;

    /**
     * Held as a plain object rather than a Provider. It is created once from the catalog
     * synchronizer provider and then wrapped into a Provider<Object> by
     * CatalogSynchronizationWorkerBinding.
     */
    private CatalogSynchronizationWorkerFactory catalogSynchronizationWorkerFactory;

    private Provider<Object> catalogSynchronizationWorkerFactoryProvider;

    /**
     * Maps each worker class to the provider of its creator; CatalogSynchronizationWorker is the
     * one entry.
     */
    private Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerCreator<?>>>> workerFactoriesProvider;

    private Provider<DaggerWorkerFactory> daggerWorkerFactoryProvider;

    /**
     * Holds the SecureDataService that the kiosk context receives.
     */
    private Provider<SecureDataService> deviceDataStoreProvider;

    /**
     * Holds the PurpleActivityTracker shared by the kiosk context and the kiosk action URL
     * handler.
     */
    private Provider<PurpleActivityTracker> kioskStateStoreProvider;

    private Provider<PurpleKioskContext> purpleKioskContextProvider;

    private Provider<KioskContext> kioskContextProvider;

    /**
     * Holds ContentSettings, read by content presenters, the feedback helper, AppInfoFragment and
     * PurpleApplication.
     */
    private Provider<ContentSettings> presenterRegistryProvider;

    private Provider<PurpleKioskActionUrlHandler> purpleKioskActionUrlHandlerProvider;

    private Provider<PurplePushListener> purplePushListenerProvider;

    private Provider<RatingManager> ratingManagerProvider;

    private Provider<PluginHost> pluginHostProvider;

    private Provider<AndroidInstallReferrerService> androidInstallReferrerServiceProvider;

    private Provider<InstallReferrerService> installReferrerServiceProvider;

    private Provider<AppStatusChecker> appStatusCheckerProvider;

    private Provider<SharingManager> sharingManagerProvider;

    private Provider<FeedbackEmailHelper> feedbackEmailHelperProvider;

    private Provider<OnboardingManager> onboardingManagerProvider;

    private Provider<Serializer> serializerProvider;

    private Provider<PurpleAppMenuManager> purpleAppMenuManagerProvider;

    private Provider<MenuStore> appMenuManagerProvider;

    private Provider<StorytellingPresenter> storytellingPresenterProvider;

    /**
     * Self reference handed to the fragment component builder, so child components can read the
     * provider fields above without accessors.
     */
    private final ApplicationComponentImpl applicationComponent = this;

    /**
     * Kept after construction, unlike the module objects, because contentManager(),
     * metadataManager(), userSettings() and MainActivity injection use these three values later.
     */
    private final AppComponent appComponent;

    private final ConnectionManager connectionManager;

    private final Application application;

    /**
     * The three fields are set before any provider, since the helper methods read them.
     * initializeProviders must run before initializeMoreProviders: the factory calls there take
     * fields such as consentManagementPlatformProvider and kioskContextProvider, which would
     * otherwise still be null.
     */
    private ApplicationComponentImpl(AppComponent appComponentParam, PurplePurchaseModule purplePurchaseModule, ContentUrlBuilderFactory contentUrlBuilderFactory, CatalogModule catalogModule, CoreComponent coreComponent, Application applicationParam, ConnectionManager connectionManagerParam) {
      this.appComponent = appComponentParam;
      this.connectionManager = connectionManagerParam;
      this.application = applicationParam;
      initializeProviders(appComponentParam, purplePurchaseModule, contentUrlBuilderFactory, catalogModule, coreComponent, applicationParam, connectionManagerParam);
      initializeMoreProviders(appComponentParam, purplePurchaseModule, contentUrlBuilderFactory, catalogModule, coreComponent, applicationParam, connectionManagerParam);
    }

    private ContentManager contentManager() {
      // Calls the provide method afresh on each call, without scoping, so every caller gets
      // whatever provideApplicationDependency returns for this application. contentManagerProvider
      // reaches the same method through its factory.
      return ApplicationDependencyProvider.provideApplicationDependency(appComponent, application);
    }

    /**
     * Assigns providers in dependency order. A factory create call receives the current value of
     * each field passed to it, so a field must be assigned above any line that passes it;
     * otherwise null is captured and fails on first use. A lambda reads its fields only when get()
     * runs, so it may name fields set later. get() appears only inside lambdas here, so none of
     * those lambdas runs while the graph is being wired.
     */
    private void initializeProviders(AppComponent appComponentParam, PurplePurchaseModule purplePurchaseModule,
        ContentUrlBuilderFactory contentUrlBuilderFactory, CatalogModule catalogModule,
        CoreComponent coreComponent, final Application applicationParam,
        final ConnectionManager connectionManagerParam) {
      // Scoped, so every consumer below shares the one DispatcherProvider taken from the core
      // component.
      this.dispatcherProvider = DoubleCheck.provider(DispatcherProviderFactory.create(coreComponent));
      this.appInitializationManagerProvider = DoubleCheck.provider(AppInitializationManagerFactory.create(appComponentParam, dispatcherProvider));
      // InstanceFactory returns the builder's Application on every get(). It is the root that many
      // providers below draw on.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      this.deviceInfoImplProvider = scoped(() -> new SupportedLocaleProvider(applicationProvider.get()));
      // Scoped on top of an already scoped source: WidgetFactory is asked once, and every later
      // get() returns that first LocaleProvider.
      this.deviceInfoProvider = DoubleCheck.provider(WidgetFactory.create(appComponentParam, deviceInfoImplProvider));
      // Scoped constructor reference, so one MetadataManagerImpl backs both
      // metadataManagerProvider and the metadataManager() helper.
      this.metadataManagerImplProvider = scoped(MetadataManagerImpl::new);
      // Not wrapped in DoubleCheck: each get() calls AppServiceFactory again, though always with
      // the single scoped implementation.
      this.metadataManagerProvider = AppServiceFactory.create(appComponentParam, metadataManagerImplProvider);
      this.appConfigProvider = scoped(() -> new PurpleAppConfigurationManager(applicationProvider.get()));
      // Built once from the application; PurpleAppResourcesManager receives this single
      // AndroidResources instance.
      this.appAssetsProvider = DoubleCheck.provider(AndroidResourcesFactory.create(appComponentParam, applicationProvider));
      // This and the next two providers are bare lambdas without scoping. Each get() asks the
      // application again for its Resources, for itself as a Context, or for the default
      // SharedPreferences of that context.
      this.resourcesProvider = () -> applicationProvider.get().getResources();
      this.contextProvider = () -> applicationProvider.get();
      this.sharedPreferencesProvider = () -> PreferenceManager.getDefaultSharedPreferences(contextProvider.get());
      // The persistent data service is built once from the resources and the default preferences.
      // Many managers below store data through this one instance.
      this.persistentDataServiceProvider = DoubleCheck.provider(PreferencesStoreFactory.create(appComponentParam, resourcesProvider, sharedPreferencesProvider));
      // Unscoped: each get() runs ConfigSectionFactory again over the one scoped app configuration
      // manager.
      this.configurationManagerProvider = ConfigSectionFactory.create(appComponentParam, appConfigProvider);
      // Looks up the system service again on each get(). The cast relies on CONNECTIVITY_SERVICE
      // yielding a ConnectivityManager, which is what Android returns for that key.
      this.connectivityManagerProvider = () -> (ConnectivityManager) contextProvider.get().getSystemService(Context.CONNECTIVITY_SERVICE);
      // One ConnectivityService, built from the ConnectivityManager and the application, is shared
      // by the resources manager, billing, issue content, the web view context and several
      // JavaScript bridges.
      this.connectivityServiceProvider = DoubleCheck.provider(ConnectivityMonitorFactory.create(appComponentParam, connectivityManagerProvider, applicationProvider));
      // The two interceptors are each built once from the application, one by HttpClientProvider
      // and one by app.di.UserAgentInterceptorFactory.
      this.appInterceptorProvider = DoubleCheck.provider(HttpClientProvider.create(appComponentParam, applicationProvider));
      this.kioskInterceptorProvider = DoubleCheck.provider(app.di.UserAgentInterceptorFactory.create(applicationProvider));
      // builder(2, 0) sizes the set for two single providers and no collection providers. The set
      // is assembled anew on each get(), but both contributions are scoped, so every set holds the
      // same two Interceptor objects.
      this.interceptorsProvider = SetFactory.<Interceptor>builder(2, 0).addProvider(appInterceptorProvider).addProvider(kioskInterceptorProvider).build();
      // The logging interceptor takes its settings from the app configuration, which is resolved
      // when this provider is first asked.
      this.httpLoggingInterceptorProvider = DoubleCheck.provider(HttpLoggingInterceptorFactory.create(appComponentParam, appConfigProvider));
      // Scoped, so the resources manager, the Retrofit instance and the catalog repository share
      // one OkHttpClient, and with it one interceptor set and one logging interceptor.
      this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(appComponentParam, appConfigProvider, interceptorsProvider, httpLoggingInterceptorProvider));
      // Scoped lambda: its eight dependencies are resolved together on the first get(), which
      // therefore also builds the OkHttpClient and the persistent data service if they are not
      // built yet. appResourcesManagerProvider, the dynamic config manager and the app status
      // checker then share this one object.
      this.purpleAppResourcesManagerProvider = scoped(() -> new PurpleAppResourcesManager(applicationProvider.get(), appAssetsProvider.get(), persistentDataServiceProvider.get(), configurationManagerProvider.get(), connectivityServiceProvider.get(), okHttpClientProvider.get(), deviceInfoProvider.get(), dispatcherProvider.get()));
      // ResourceStore view of the single PurpleAppResourcesManager. It is scoped again, so
      // ResourcesManagerFactory is consulted only once.
      this.appResourcesManagerProvider = DoubleCheck.provider(ResourcesManagerFactory.create(appComponentParam, purpleAppResourcesManagerProvider));
      this.featureFlagsProvider = DoubleCheck.provider(ErrorReporterFactory.create(appComponentParam, appConfigProvider));
      // The mapper reads resources and error reporting. ActionUrlManager below takes the mapper
      // together with the application-wide CoroutineScope.
      this.actionUrlMapperProvider = DoubleCheck.provider(ActionUrlMapperFactory.create(appComponentParam, appResourcesManagerProvider, featureFlagsProvider, dispatcherProvider));
      // One CoroutineScope from the core component, shared by the action URL manager, tracking,
      // the repository, the plugin host, the web view context and the media and state bridges.
      this.coroutineScopeProvider = DoubleCheck.provider(CoroutineScopeFactory.create(coreComponent));
      // One ActionUrlManager is shared by tracking, the menu, the entitlement manager, the kiosk
      // and activity URL handlers, the web view context and several fragments.
      this.actionUrlManagerProvider = DoubleCheck.provider(ActionUrlManagerFactory.create(appComponentParam, applicationProvider, actionUrlMapperProvider, coroutineScopeProvider));
      // The device id manager stores data through the persistent data service and reads metadata.
      // DeviceIdProvider below exposes it, without scoping, as DeviceIdManager.
      this.purpleDeviceIdManagerProvider = scoped(() -> new PurpleDeviceIdManager(applicationProvider.get(), persistentDataServiceProvider.get(), metadataManagerProvider.get()));
      // Unscoped: each get() asks DeviceIdProvider again, always over the single
      // PurpleDeviceIdManager.
      this.deviceIdManagerProvider = DeviceIdProvider.create(appComponentParam, purpleDeviceIdManagerProvider);
      // The ConnectionManager passed to the builder, handed out unchanged. The push manager takes
      // it as a provider, while MainActivity receives the raw field.
      this.connectionManagerProvider = InstanceFactory.create(connectionManagerParam);
      // notificationHelperProvider yields a PermissionManager, built once from the application by
      // ApplicationServiceFactory; only the push manager takes it.
      this.notificationHelperProvider = DoubleCheck.provider(ApplicationServiceFactory.create(appComponentParam, applicationProvider));
      // The push manager needs the connection manager, configuration, stored data, metadata, the
      // permission manager and dispatchers. PushManagerFactory then exposes it as PushManager for
      // tracking, the application and MainActivity.
      this.purplePushManagerProvider = DoubleCheck.provider(PurplePushManagerFactory.create(appComponentParam, connectionManagerProvider, appConfigProvider, persistentDataServiceProvider, metadataManagerProvider, notificationHelperProvider, dispatcherProvider));
      // Scoped view of the push manager as PushManager.
      this.pushManagerProvider = DoubleCheck.provider(PushManagerFactory.create(appComponentParam, purplePushManagerProvider));
      // UserSettingsStore is built once from the application; the settings manager and
      // userSettings() both read it.
      this.userSettingsStoreProvider = DoubleCheck.provider(AppRemoteConfigFactory.create(appComponentParam, applicationProvider));
      // Unscoped: each get() reruns AppConfigFactory over the single UserSettingsStore, and
      // userSettings() does the same through provideAppConfig.
      this.userSettingsProvider = AppConfigFactory.create(appComponentParam, userSettingsStoreProvider);
      // Built from the resources manager, so its first get() also builds PurpleAppResourcesManager
      // if that has not happened yet. The application receives this concrete object directly.
      this.purpleDynamicConfigManagerProvider = scoped(() -> new PurpleDynamicConfigManager(applicationProvider.get(), purpleAppResourcesManagerProvider.get(), dispatcherProvider.get()));
      // Scoped DynamicConfig view of the concrete manager; the consent factory and SharingManager
      // take it.
      this.dynamicConfigManagerProvider = DoubleCheck.provider(DynamicConfigProvider.create(appComponentParam, purpleDynamicConfigManagerProvider));
      // The consent platform factory resolves settings, dynamic config, configuration and locale
      // on its first get(). MainActivity and SettingsFragment receive this factory itself, while
      // the other consumers get the platform made from it.
      this.consentManagementPlatformFactoryProvider = scoped(() -> new ConsentManagementPlatformFactory(applicationProvider.get(), userSettingsProvider.get(), dynamicConfigManagerProvider.get(), configurationManagerProvider.get(), deviceInfoProvider.get()));
      // The platform comes from the factory once and is then reused. Tracking, the plugin host,
      // the web view context, the privacy and splash fragments and the consent bridge all see this
      // one platform.
      this.consentManagementPlatformProvider = DoubleCheck.provider(ConsentManagementPlatformProvider.create(appComponentParam, consentManagementPlatformFactoryProvider));
      // Scoped no-argument constructor. UserInteractionManagerFactory then exposes the single
      // Tracker as the UserInteractionManager given to tracking and MainActivity.
      this.trackingPropertiesImplProvider = scoped(Tracker::new);
      this.trackingPropertiesProvider = DoubleCheck.provider(UserInteractionManagerFactory.create(appComponentParam, trackingPropertiesImplProvider));
      // Scoped. The factory receives twelve providers rather than values, and the one
      // TrackingManager it yields is shared by many managers, fragments and JavaScript bridges
      // below.
      this.trackingManagerProvider = DoubleCheck.provider(TrackingManagerFactory.create(appComponentParam, applicationProvider, appResourcesManagerProvider, appConfigProvider, actionUrlManagerProvider, deviceIdManagerProvider, pushManagerProvider, featureFlagsProvider, consentManagementPlatformProvider, trackingPropertiesProvider, dispatcherProvider, coroutineScopeProvider, persistentDataServiceProvider));
      // Building the lifecycle service also resolves the TrackingManager, so the first get() here
      // pulls in the whole tracking chain.
      this.defaultAppLifecycleServiceProvider = scoped(() -> new DefaultAppLifecycleService(applicationProvider.get(), trackingManagerProvider.get()));
      // Unscoped: AppLifecycleTrackerFactory is consulted on each get(), over the single
      // DefaultAppLifecycleService.
      this.appLifecycleServiceProvider = AppLifecycleTrackerFactory.create(appComponentParam, defaultAppLifecycleServiceProvider);
      // Scoped, so one server environment serves every consumer.
      this.serverEnvironmentProvider = scoped(() -> new ServerEnvironment(applicationProvider.get(), configurationManagerProvider.get()));
      // This app.di.OkHttpClientFactory is a different class from the unqualified
      // OkHttpClientFactory used for the client above. Here it derives the catalog HttpUrl from
      // the catalog module and the server environment, without scoping.
      this.catalogUrlProvider = app.di.OkHttpClientFactory.create(catalogModule, serverEnvironmentProvider);
      this.purpleUserManagerProvider = scoped(() -> new PurpleUserManager(persistentDataServiceProvider.get()));
      // PurpleUserManager is built from the persistent store. UserRoleStoreFactory exposes it,
      // without scoping, as the UserRoleStore taken by the entitlement and menu managers and the
      // reader dependencies.
      this.userManagerProvider = UserRoleStoreFactory.create(appComponentParam, purpleUserManagerProvider);
      // UserDataStore also sits on the persistent store and feeds AccountServiceImpl below.
      this.accountStoreProvider = scoped(() -> new UserDataStore(persistentDataServiceProvider.get()));
      // The repository and the entitlement manager depend on each other; their delegates are set further down.
      this.graphQLCatalogRepositoryProvider = new DelegateFactory<>();
      // The repository is fetched only inside the lambda, which first runs on a later get(). If it
      // ran before the repository delegate is set further down, DelegateFactory would throw
      // IllegalStateException.
      this.accountServiceImplProvider = scoped(() -> new AccountServiceImpl(accountStoreProvider.get(), graphQLCatalogRepositoryProvider.get()));
      // AccountServiceBindingFactory exposes the one AccountServiceImpl as AccountService. It is
      // scoped again, so the binding method is consulted only once.
      this.accountServiceProvider = DoubleCheck.provider(AccountServiceBindingFactory.create(accountServiceImplProvider));
      // The lambda captures the purchase module and asks it once for a BillingService, built from
      // the application and the connectivity service.
      this.billingServiceProvider = scoped(() -> purplePurchaseModule.provideBillingServiceStrategy(applicationProvider.get(), connectivityServiceProvider.get()));
      // Second placeholder of the cycle. Until setDelegate is called on it below, any get() throws
      // IllegalStateException, so code that runs during initialization may only pass it around.
      this.entitlementManagerProvider = new DelegateFactory<>();
      // Resolves both placeholders, the repository and the entitlement manager, when first called.
      // This works because the first get() comes after the component is constructed, when both
      // delegates are already set.
      this.catalogPurchasesManagerProvider = scoped(() -> purplePurchaseModule.provideCatalogPurchasesManager(applicationProvider.get(), serverEnvironmentProvider.get(), graphQLCatalogRepositoryProvider.get(), billingServiceProvider.get(), persistentDataServiceProvider.get(), entitlementManagerProvider.get(), trackingManagerProvider.get()));
      // The purchase manager is the catalog purchases manager, passed once through
      // provideCatalogPurchases. The kiosk manager, the web view context, the kiosk URL handler,
      // several bridges and the issue pager take it.
      this.purchasesManagerProvider = scoped(() -> purplePurchaseModule.provideCatalogPurchases(catalogPurchasesManagerProvider.get()));
      this.catalogSubscriptionCodesManagerProvider = scoped(() -> new CatalogSubscriptionCodesManager(graphQLCatalogRepositoryProvider.get(), persistentDataServiceProvider.get(), trackingManagerProvider.get()));
      // Same pattern as purchases: the concrete subscription codes manager, built on the
      // repository, the store and tracking, is passed once through the module.
      this.subscriptionCodesManagerProvider = scoped(() -> purplePurchaseModule.provideSubscriptionCodesManager(catalogSubscriptionCodesManagerProvider.get()));
      // Unscoped: each get() goes back to ApplicationDependencyProvider for this application, as
      // contentManager() does directly.
      this.contentManagerProvider = ApplicationDependencyProvider.create(appComponentParam, applicationProvider);
      // The issue service reads the repository placeholder through its provider, so it too depends
      // on the repository delegate being set before its first use.
      this.catalogDownloadableIssueServiceProvider = DoubleCheck.provider(CatalogDownloadableIssueServiceFactory.create(graphQLCatalogRepositoryProvider, dispatcherProvider));
      // CatalogModule narrows the catalog-backed issue service to ContentItemLookup. Both steps
      // are scoped, so one lookup object exists per graph.
      this.downloadableIssueServiceProvider = DoubleCheck.provider(DownloadableIssueServiceFactory.create(catalogModule, catalogDownloadableIssueServiceProvider));
      // Starts a four-step chain. Subscription codes, entitlement and the account service give an
      // IssueContentUrlBuilder, which gives a ContentUrlBuilder. Together with the repository and
      // the server environment, that gives a ContentUrlResolver, which CatalogModule turns into
      // the PackageRequestFactory that PurpleIssueContentManager receives.
      this.packageRequestFactoryProvider = DoubleCheck.provider(PurchaseManagerFactory.create(contentUrlBuilderFactory, subscriptionCodesManagerProvider, entitlementManagerProvider, accountServiceProvider));
      this.contentUrlBuilderProvider = DoubleCheck.provider(PurchaseSyncFactory.create(contentUrlBuilderFactory, packageRequestFactoryProvider));
      this.contentUrlResolverProvider = DoubleCheck.provider(CatalogFactory.create(graphQLCatalogRepositoryProvider, serverEnvironmentProvider, contentUrlBuilderProvider));
      this.contentUrlProviderProvider = DoubleCheck.provider(ContentStoreFactory.create(catalogModule, contentUrlResolverProvider));
      // PurpleIssueContentManager combines nine providers, among them the content manager, the
      // entitlement placeholder, the downloadable issue lookup and the package request factory.
      // IssueContentManagerFactory below exposes it without a scope of its own.
      this.purpleIssueContentManagerProvider = DoubleCheck.provider(PurpleIssueContentManagerFactory.create(contentManagerProvider, entitlementManagerProvider, serverEnvironmentProvider, userSettingsProvider, trackingManagerProvider, downloadableIssueServiceProvider, connectivityServiceProvider, contentUrlProviderProvider, dispatcherProvider));
      // No DoubleCheck: every get() calls IssueContentManagerFactory again over the one scoped
      // manager, as getIssueContentManager() does directly.
      this.issueContentManagerProvider = IssueContentManagerFactory.create(purpleIssueContentManagerProvider);
      this.bookmarkSharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(appComponentParam, applicationProvider));
      // Scoped: one soft bookmark store over the bookmark preferences, shared by the kiosk
      // manager, the content loader view model and the reader dependencies.
      this.bookmarkStoreProvider = DoubleCheck.provider(SoftBookmarkStoreFactory.create(appComponentParam, bookmarkSharedPreferencesProvider));
      // DefaultKioskManager is wired from thirteen providers, including both cycle placeholders.
      // KioskManagerFactory below exposes it without another scope.
      this.defaultKioskManagerProvider = DoubleCheck.provider(DefaultKioskManagerFactory.create(accountServiceProvider, purchasesManagerProvider, subscriptionCodesManagerProvider, graphQLCatalogRepositoryProvider, appLifecycleServiceProvider, applicationProvider, issueContentManagerProvider, entitlementManagerProvider, bookmarkStoreProvider, downloadableIssueServiceProvider, trackingManagerProvider, dispatcherProvider, persistentDataServiceProvider));
      this.kioskManagerProvider = KioskManagerFactory.create(defaultKioskManagerProvider);
      // The API base URL comes from the app configuration, once.
      this.apiBaseUrlProvider = DoubleCheck.provider(ApiBaseUrlFactory.create(appComponentParam, appConfigProvider));
      // Retrofit uses the shared OkHttpClient and the API base URL. Its one product here is the
      // TokenService below.
      this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(appComponentParam, okHttpClientProvider, apiBaseUrlProvider));
      // TokenService is created from the shared Retrofit instance and used only by
      // PurpleEntitlementManager.
      this.entitlementApiProvider = DoubleCheck.provider(EntitlementProvider.create(appComponentParam, retrofitProvider));
      // kioskManagerProvider goes in as a provider, not as a value, so building the entitlement
      // manager does not also build DefaultKioskManager, which itself takes the entitlement
      // manager. The repository, by contrast, is resolved here.
      this.purpleEntitlementManagerProvider = scoped(() -> new PurpleEntitlementManager(serverEnvironmentProvider.get(), persistentDataServiceProvider.get(), trackingManagerProvider.get(), userManagerProvider.get(), metadataManagerProvider.get(), actionUrlManagerProvider.get(), kioskManagerProvider, graphQLCatalogRepositoryProvider.get(), entitlementApiProvider.get()));
      // Closes the first cycle. From now on, entitlementManagerProvider forwards to a scoped
      // provider, so every earlier holder of the placeholder reaches the same entitlement manager.
      // setDelegate may be called only once; a second call throws IllegalStateException.
      DelegateFactory.setDelegate(entitlementManagerProvider, DoubleCheck.provider(EntitlementManagerFactory.create(purpleEntitlementManagerProvider)));
      // This CatalogService request context must be assigned before the repository delegate below,
      // because that call captures the field's current value.
      this.catalogRequestContextProvider = DoubleCheck.provider(CatalogUpdaterFactory.create(catalogModule, applicationProvider, serverEnvironmentProvider, deviceIdManagerProvider, entitlementManagerProvider, subscriptionCodesManagerProvider, accountServiceProvider, deviceInfoProvider));
      // The catalog database is opened from the application once; the repository and the
      // synchronizer share it.
      this.catalogDatabaseProvider = DoubleCheck.provider(CatalogDatabaseFactory.create(catalogModule, applicationProvider));
      // Closes the second cycle. The DelegateFactory itself has no scope, but it forwards to this
      // DoubleCheck, so every holder of graphQLCatalogRepositoryProvider reaches one repository.
      // The repository in turn takes the entitlement and issue content managers, which already
      // hold this placeholder.
      DelegateFactory.setDelegate(graphQLCatalogRepositoryProvider, DoubleCheck.provider(GraphQLCatalogRepositoryFactory.create(catalogModule, applicationProvider, catalogUrlProvider, catalogRequestContextProvider, okHttpClientProvider, catalogDatabaseProvider, entitlementManagerProvider, issueContentManagerProvider, connectivityServiceProvider, coroutineScopeProvider)));
      // AppStatusManager depends on the repository and the configuration side. The application,
      // MainActivity, SplashFragment, AppUpdateDialogFragment and AppStatusChecker receive this
      // one instance.
      this.appStatusManagerProvider = DoubleCheck.provider(AppStatusManagerFactory.create(appComponentParam, applicationProvider, appConfigProvider, connectivityServiceProvider, persistentDataServiceProvider, graphQLCatalogRepositoryProvider, deviceInfoProvider));
      // Unscoped, so each cleanup manager that reads it triggers a new SharedPreferencesDataService built
      // from the application.
      this.issueCleanupSettingsProvider = CleanupSettingsFactory.create(applicationProvider);
      this.bookmarkDatabaseProvider = DoubleCheck.provider(BookmarkDatabaseFactory.create(appComponentParam, applicationProvider));
      // Bookmark manager over its own database, tracking and dispatchers. BookmarkManagerFactory
      // below scopes its BookmarkStore view as well, so the cleanup manager, the synchronizer, the
      // reader, the issue pager view model and the bookmark bridge share one store.
      this.purpleBookmarkManagerProvider = DoubleCheck.provider(PurpleBookmarkManagerFactory.create(appComponentParam, applicationProvider, bookmarkDatabaseProvider, trackingManagerProvider, dispatcherProvider));
      this.bookmarkManagerProvider = DoubleCheck.provider(BookmarkManagerFactory.create(appComponentParam, purpleBookmarkManagerProvider));
      // Nine providers feed the cleanup manager, including the kiosk manager, the bookmark store
      // and the lifecycle service. issueCleanupManager() later reuses this scoped instance without
      // reading issueCleanupManagerProvider.
      this.purpleIssueCleanupManagerProvider = DoubleCheck.provider(PurpleIssueCleanupManagerFactory.create(issueCleanupSettingsProvider, issueContentManagerProvider, serverEnvironmentProvider, userSettingsProvider, bookmarkManagerProvider, kioskManagerProvider, downloadableIssueServiceProvider, dispatcherProvider, appLifecycleServiceProvider));
      // Unscoped binding over the scoped PurpleIssueCleanupManager; issueCleanupManager() reaches
      // the same object without it.
      this.issueCleanupManagerProvider = IssueCleanupManagerFactory.create(purpleIssueCleanupManagerProvider);
      // The synchronizer takes purchases, the kiosk, issue content, cleanup, the catalog database,
      // stored data and bookmarks, so its first get() can build a large part of the graph.
      this.graphQLCatalogSynchronizerProvider = DoubleCheck.provider(GraphQLCatalogSynchronizerFactory.create(catalogModule, applicationProvider, graphQLCatalogRepositoryProvider, purchasesManagerProvider, kioskManagerProvider, issueContentManagerProvider, issueCleanupManagerProvider, catalogDatabaseProvider, persistentDataServiceProvider, bookmarkManagerProvider));
      // CatalogSyncer view of the single GraphQLCatalogSynchronizer, scoped.
      this.catalogSynchronizerProvider = DoubleCheck.provider(CatalogSynchronizerFactory.create(catalogModule, graphQLCatalogSynchronizerProvider));
      // The worker factory is made once from the catalog synchronizer provider. The binding below
      // adapts it to the Provider<Object> form that the worker map takes.
      this.catalogSynchronizationWorkerFactory = CatalogSynchronizationWorkerFactory.create(catalogSynchronizerProvider);
      this.catalogSynchronizationWorkerFactoryProvider = CatalogSynchronizationWorkerBinding.create(catalogSynchronizationWorkerFactory);
      // The map has one entry, hence builder(1). The raw Provider cast is needed because the
      // assisted factory provider is typed as Provider<Object>, while the map expects
      // Provider<WorkerCreator<?>>.
      this.workerFactoriesProvider = MapProviderFactory.<Class<? extends ListenableWorker>, WorkerCreator<?>>builder(1).put(CatalogSynchronizationWorker.class, (Provider) catalogSynchronizationWorkerFactoryProvider).build();
      // Not wrapped in DoubleCheck, so each get() goes back to DaggerWorkerFactoryProvider with
      // the same worker map. PurpleApplication gets one result at injection, while the kiosk
      // context receives the provider itself.
      this.daggerWorkerFactoryProvider = DaggerWorkerFactoryProvider.create(workerFactoriesProvider);
      // SecureDataService built from the application, the persistent store and the device id
      // manager.
      this.deviceDataStoreProvider = DoubleCheck.provider(SecureDataServiceFactory.create(appComponentParam, applicationProvider, persistentDataServiceProvider, deviceIdManagerProvider));
      // kioskStateStoreProvider holds a PurpleActivityTracker from AppBootstrapperFactory; the
      // kiosk context and the kiosk action URL handler share it.
      this.kioskStateStoreProvider = DoubleCheck.provider(AppBootstrapperFactory.create(applicationProvider));
      // Eleven providers feed the kiosk context, among them the worker factory provider and the
      // cleanup manager. KioskContextFactory below wraps this concrete context, which
      // HtmlEntitlementLoginFragment takes directly.
      this.purpleKioskContextProvider = DoubleCheck.provider(PurpleKioskContextFactory.create(applicationProvider, deviceIdManagerProvider, dispatcherProvider, daggerWorkerFactoryProvider, deviceDataStoreProvider, kioskManagerProvider, entitlementManagerProvider, serverEnvironmentProvider, issueContentManagerProvider, kioskStateStoreProvider, issueCleanupManagerProvider));
      // Scoped KioskContext over the scoped PurpleKioskContext, used by many screens, the feedback
      // helper, the content bridge and the reader dependencies.
      this.kioskContextProvider = DoubleCheck.provider(KioskContextFactory.create(appComponentParam, purpleKioskContextProvider));
      // presenterRegistryProvider holds ContentSettings built from the application and the
      // configuration. StorytellingComponentImpl passes it to ContentPresenterFactory, and the
      // feedback helper, AppInfoFragment and the application receive it directly.
      this.presenterRegistryProvider = DoubleCheck.provider(ConfigurationServiceFactory.create(appComponentParam, applicationProvider, appConfigProvider));
      // The kiosk action URL handler is resolved once and handed to PurpleApplication. It shares
      // the one action URL manager with the three activity-level URL handlers.
      this.purpleKioskActionUrlHandlerProvider = DoubleCheck.provider(PurpleKioskActionUrlHandlerFactory.create(serverEnvironmentProvider, kioskStateStoreProvider, actionUrlManagerProvider, purchasesManagerProvider, dispatcherProvider));
      // The push listener is built once from the application and handed to PurpleApplication at
      // injection.
      this.purplePushListenerProvider = DoubleCheck.provider(PurplePushListenerFactory.create(appComponentParam, applicationProvider));
      // RatingManager reads stored data, the app configuration and the lifecycle service. The
      // application and MainActivity receive the same scoped instance.
      this.ratingManagerProvider = scoped(() -> new RatingManager(persistentDataServiceProvider.get(), appConfigProvider.get(), appLifecycleServiceProvider.get()));
    }

    /**
     * Continues initializeProviders and must run after it: the factory calls here take fields
     * assigned there, which would otherwise still be null.
     */
    private void initializeMoreProviders(AppComponent appComponentParam, PurplePurchaseModule purplePurchaseModule,
        ContentUrlBuilderFactory contentUrlBuilderFactory, CatalogModule catalogModule,
        CoreComponent coreComponent, final Application applicationParam,
        final ConnectionManager connectionManagerParam) {
      // The plugin host takes consent, device id, configuration, lifecycle, dispatchers, the
      // coroutine scope and locale. The application, the content loader fragment and the reader
      // dependencies share it.
      this.pluginHostProvider = DoubleCheck.provider(PluginFactory.create(appComponentParam, applicationProvider, consentManagementPlatformProvider, deviceIdManagerProvider, configurationManagerProvider, appLifecycleServiceProvider, dispatcherProvider, coroutineScopeProvider, deviceInfoProvider));
      // Scoped Android-backed install referrer service, built from the application on first get().
      this.androidInstallReferrerServiceProvider = scoped(() -> new AndroidInstallReferrerService(applicationProvider.get()));
      // InstallReferrerProvider scopes the InstallReferrerService view of that service; the
      // application and MainActivity get this one instance.
      this.installReferrerServiceProvider = DoubleCheck.provider(InstallReferrerProvider.create(appComponentParam, androidInstallReferrerServiceProvider));
      // Pairs the app status manager with the resources manager. MainActivity and SplashFragment
      // receive the same scoped checker.
      this.appStatusCheckerProvider = scoped(() -> new AppStatusChecker(appStatusManagerProvider.get(), purpleAppResourcesManagerProvider.get()));
      // SharingManager is built from the configuration and the dynamic config. MainActivity, the
      // issue pager, the share dialog, the web view context and the share bridge all use this one
      // instance.
      this.sharingManagerProvider = DoubleCheck.provider(SharingManagerFactory.create(appComponentParam, configurationManagerProvider, dynamicConfigManagerProvider));
      // The feedback email helper takes the kiosk context and presenter settings among its
      // providers. Only the activity-level URL handler takes it.
      this.feedbackEmailHelperProvider = DoubleCheck.provider(FeedbackEmailHelperProvider.create(appComponentParam, applicationProvider, appResourcesManagerProvider, deviceIdManagerProvider, kioskContextProvider, presenterRegistryProvider, trackingManagerProvider, featureFlagsProvider));
      // OnboardingManager reads the configuration and stored data; the onboarding view model, the
      // onboarding fragment and SplashFragment share it.
      this.onboardingManagerProvider = scoped(() -> new OnboardingManager(configurationManagerProvider.get(), persistentDataServiceProvider.get()));
      // One Serializer from the app component, used only by the menu manager.
      this.serializerProvider = DoubleCheck.provider(SerializerProvider.create(appComponentParam));
      // The menu manager resolves seven dependencies on its first get(), including the Simple XML
      // Serializer. AppMenuFactory below exposes it as MenuStore.
      this.purpleAppMenuManagerProvider = scoped(() -> new PurpleAppMenuManager(applicationProvider.get(), appResourcesManagerProvider.get(), actionUrlManagerProvider.get(), userManagerProvider.get(), serializerProvider.get(), featureFlagsProvider.get(), dispatcherProvider.get()));
      // MenuStore view of the single menu manager, shared by the menu, info, settings, web and
      // entitlement login fragments, the menu view model and the reader dependencies.
      this.appMenuManagerProvider = DoubleCheck.provider(AppMenuFactory.create(appComponentParam, purpleAppMenuManagerProvider));
      // StorytellingPresenterFactory needs no dependencies; the one presenter goes to
      // ContentLoaderFragment and IssuePagerFragment.
      this.storytellingPresenterProvider = DoubleCheck.provider(StorytellingPresenterFactory.create());
    }

    /**
     * Writes the concrete PurplePushManager, resolved at injection, into the service's field,
     * rather than the PushManager binding used by the application and MainActivity.
     */
    private FcmIntentService injectFcmIntentService(FcmIntentService instance) {
      instance.pushManager = purplePushManagerProvider.get();
      return instance;
    }

    /**
     * Some members get providers, which lets the application put off those services until it needs
     * them. Others are resolved during this call: the initialization manager, the kiosk action URL
     * handler, the push listener, the rating manager, the dynamic config manager, the plugin host,
     * the install referrer service and the worker factory.
     */
    private PurpleApplication injectPurpleApplication(PurpleApplication instance) {
      PurpleApplicationMembersInjector.setAppInitializationManager(instance, appInitializationManagerProvider.get());
      PurpleApplicationMembersInjector.setConfigProvider(instance, appConfigProvider);
      PurpleApplicationMembersInjector.setAppLifecycleServiceProvider(instance, appLifecycleServiceProvider);
      PurpleApplicationMembersInjector.setResourcesProvider(instance, purpleAppResourcesManagerProvider);
      PurpleApplicationMembersInjector.setAppStatusProvider(instance, appStatusManagerProvider);
      PurpleApplicationMembersInjector.setSettingsProvider(instance, deviceIdManagerProvider);
      PurpleApplicationMembersInjector.setKioskContextProvider(instance, kioskContextProvider);
      PurpleApplicationMembersInjector.setPresenterProvider(instance, metadataManagerProvider);
      PurpleApplicationMembersInjector.setDeviceProvider(instance, presenterRegistryProvider);
      PurpleApplicationMembersInjector.setPushManagerProvider(instance, pushManagerProvider);
      PurpleApplicationMembersInjector.setTrackingProvider(instance, trackingManagerProvider);
      PurpleApplicationMembersInjector.setKioskActionUrlHandler(instance, purpleKioskActionUrlHandlerProvider.get());
      PurpleApplicationMembersInjector.setPushListener(instance, purplePushListenerProvider.get());
      PurpleApplicationMembersInjector.setRatingManager(instance, ratingManagerProvider.get());
      PurpleApplicationMembersInjector.setDynamicConfigManager(instance, purpleDynamicConfigManagerProvider.get());
      PurpleApplicationMembersInjector.setPluginManager(instance, pluginHostProvider.get());
      PurpleApplicationMembersInjector.setInstallReferrer(instance, installReferrerServiceProvider.get());
      instance.daggerWorkerFactory = daggerWorkerFactoryProvider.get();
      return instance;
    }

    /**
     * Calls the provide method on the scoped cleanup manager each time instead of going through
     * issueCleanupManagerProvider; both paths start from the same PurpleIssueCleanupManager.
     */
    private IssueCleanupManager issueCleanupManager() {
      return IssueCleanupManagerFactory.provideIssueCleanupManager(purpleIssueCleanupManagerProvider.get());
    }

    /**
     * Calls provideAppService directly over the single scoped MetadataManagerImpl, as
     * metadataManagerProvider does through its factory.
     */
    private MetadataManager metadataManager() {
      return AppServiceFactory.provideAppService(appComponent, metadataManagerImplProvider.get());
    }

    /**
     * Calls provideAppConfig directly over the single scoped UserSettingsStore. Nothing caches the
     * result here, so each call returns whatever that method returns.
     */
    private SettingsManager userSettings() {
      return AppConfigFactory.provideAppConfig(appComponent, userSettingsStoreProvider.get());
    }

    @Override
    public void inject(FcmIntentService fcmIntentService) {
      // The return value is dropped; the service object itself carries the injected push manager.
      injectFcmIntentService(fcmIntentService);
    }

    @Override
    public ContentItemLookup getContentItemLookup() {
      // Scoped, so every caller gets the one catalog-backed lookup.
      return downloadableIssueServiceProvider.get();
    }

    @Override
    public PurpleApplication inject(PurpleApplication purpleApplication) {
      // Returns the same application object it was given, with its members now filled.
      return injectPurpleApplication(purpleApplication);
    }

    @Override
    public IssueContentManager getIssueContentManager() {
      // Goes through provideIssueContentManager on each call, over the single scoped
      // PurpleIssueContentManager.
      return IssueContentManagerFactory.provideIssueContentManager(purpleIssueContentManagerProvider.get());
    }

    @Override
    public FragmentComponent.Builder fragmentComponentBuilder() {
      // A new builder per call. Each FragmentComponent it builds has its own scoped URL handlers,
      // web view lifecycle manager and web view context, bound to one MainActivity, while still
      // reading this component's singletons.
      return new FragmentComponentBuilder(applicationComponent);
    }
  }

  /**
   * Activity-level component. It reads application bindings through applicationComponent and adds
   * bindings that need the MainActivity or are scoped once per activity component.
   */
  private static final class FragmentComponentImpl implements FragmentComponent {
    private Provider<MainActivity> mainActivityProvider;

    private Provider<PurpleAppActionUrlHandler> purpleAppActionUrlHandlerProvider;

    private Provider<NavigationActionUrlHandler> navigationActionUrlHandlerProvider;

    private Provider<EntitlementActionUrlHandler> entitlementActionUrlHandlerProvider;

    /**
     * Held as an object rather than a Provider; MainActivityViewModelFactoryImpl wraps it into the
     * provider injected as the layout controller.
     */
    private MainActivityViewModel_Factory activityHelperFactory;

    private Provider<MainActivityViewModelFactory> activityHelperFactoryProvider;

    private Provider<WebViewLifecycleManager> webViewLifecycleManagerProvider;

    private Provider<HtmlOnboardingFragmentViewModel> htmlOnboardingFragmentViewModelProvider;

    /**
     * Scoped per activity component. The web, onboarding and entitlement login fragments and both
     * storytelling fragment kinds under this activity share one PurpleWebViewContext.
     */
    private Provider<PurpleWebViewContext> purpleWebViewContextProvider;

    private Provider<AppMenuFragmentViewModel> appMenuFragmentViewModelProvider;

    private Provider<HtmlEntitlementLoginFragmentViewModelFactory> entitlementLoginHelperFactoryProvider;

    private Provider<DeleteContentProgressDialogViewModel> deleteContentProgressDialogViewModelProvider;

    private Provider<MoveContentProgressDialogViewModel> moveContentProgressDialogViewModelProvider;

    /**
     * Self reference passed to storytelling builders so they can reach this component's providers.
     */
    private final FragmentComponentImpl fragmentComponent = this;

    private final ApplicationComponentImpl applicationComponent;

    /**
     * initialize needs applicationComponent to be set first, because the bindings it creates read
     * application providers.
     */
    private FragmentComponentImpl(ApplicationComponentImpl applicationComponent, MainActivity activity) {
      this.applicationComponent = applicationComponent;
      initialize(activity);
    }

    /**
     * Each call wraps the unscoped lambda provider in a new GenericViewModelFactory; the lambda
     * builds a new AppMenuFragmentViewModel on every get().
     */
    private GenericViewModelFactory<AppMenuFragmentViewModel> appMenuFragmentViewModelFactory() {
      return new GenericViewModelFactory<>(appMenuFragmentViewModelProvider);
    }

    /**
     * Same pattern: a fresh factory over a provider that creates a new delete progress view model
     * on each get().
     */
    private GenericViewModelFactory<DeleteContentProgressDialogViewModel> deleteContentProgressDialogViewModelFactory() {
      return new GenericViewModelFactory<>(deleteContentProgressDialogViewModelProvider);
    }

    /**
     * Fresh factory over the onboarding view model lambda, which likewise creates a new view model
     * on each get().
     */
    private GenericViewModelFactory<HtmlOnboardingFragmentViewModel> htmlOnboardingFragmentViewModelFactory() {
      return new GenericViewModelFactory<>(htmlOnboardingFragmentViewModelProvider);
    }

    private GenericViewModelFactory<MoveContentProgressDialogViewModel> moveContentProgressDialogViewModelFactory() {
      return new GenericViewModelFactory<>(moveContentProgressDialogViewModelProvider);
    }

    private void initialize(final MainActivity activity) {
      // The activity passed to the builder, returned unchanged. The three URL handlers and
      // WebViewLifecycleManager take it.
      this.mainActivityProvider = InstanceFactory.create(activity);
      // The three URL handlers are scoped to this component, and each takes the activity plus
      // shared application services. This first one also uses the feedback email helper.
      this.purpleAppActionUrlHandlerProvider = DoubleCheck.provider(ActionUrlHandlerFactory.create(mainActivityProvider, applicationComponent.actionUrlManagerProvider, applicationComponent.configurationManagerProvider, applicationComponent.feedbackEmailHelperProvider, applicationComponent.dispatcherProvider));
      // The navigation handler adds the server environment, the issue lookup, tracking and the
      // cleanup manager to the activity and the URL manager.
      this.navigationActionUrlHandlerProvider = DoubleCheck.provider(NavigationActionUrlHandlerFactory.create(mainActivityProvider, applicationComponent.actionUrlManagerProvider, applicationComponent.configurationManagerProvider, applicationComponent.serverEnvironmentProvider, applicationComponent.downloadableIssueServiceProvider, applicationComponent.trackingManagerProvider, applicationComponent.issueCleanupManagerProvider, applicationComponent.dispatcherProvider));
      this.entitlementActionUrlHandlerProvider = DoubleCheck.provider(EntitlementActionUrlHandlerFactory.create(mainActivityProvider, applicationComponent.actionUrlManagerProvider, applicationComponent.serverEnvironmentProvider, applicationComponent.entitlementManagerProvider, applicationComponent.kioskManagerProvider, applicationComponent.trackingManagerProvider, applicationComponent.dispatcherProvider));
      // MainActivityViewModel_Factory.create takes no providers. MainActivityViewModelFactoryImpl
      // then wraps it into the provider of the MainActivityViewModelFactory that MainActivity
      // receives.
      this.activityHelperFactory = MainActivityViewModel_Factory.create();
      this.activityHelperFactoryProvider = MainActivityViewModelFactoryImpl.create(activityHelperFactory);
      // Scoped per activity component; it combines the activity with the application lifecycle
      // service and dispatchers.
      this.webViewLifecycleManagerProvider = scoped(() -> new WebViewLifecycleManager(mainActivityProvider.get(), applicationComponent.appLifecycleServiceProvider.get(), applicationComponent.dispatcherProvider.get()));
      // Unscoped lambda: every get() creates a new onboarding view model over the shared
      // configuration and onboarding manager.
      this.htmlOnboardingFragmentViewModelProvider = () -> new HtmlOnboardingFragmentViewModel(applicationComponent.configurationManagerProvider.get(), applicationComponent.onboardingManagerProvider.get());
      // Scoped per activity component. The context receives twenty application providers rather
      // than resolved values.
      this.purpleWebViewContextProvider = DoubleCheck.provider(PurpleWebViewContext_Factory.create(applicationComponent.accountServiceProvider, applicationComponent.actionUrlManagerProvider, applicationComponent.appResourcesManagerProvider, applicationComponent.bookmarkManagerProvider, applicationComponent.connectivityServiceProvider, applicationComponent.consentManagementPlatformProvider, applicationComponent.dispatcherProvider, applicationComponent.downloadableIssueServiceProvider, applicationComponent.entitlementManagerProvider, applicationComponent.graphQLCatalogRepositoryProvider, applicationComponent.issueCleanupManagerProvider, applicationComponent.issueContentManagerProvider, applicationComponent.kioskContextProvider, applicationComponent.kioskManagerProvider, applicationComponent.purchasesManagerProvider, applicationComponent.metadataManagerProvider, applicationComponent.subscriptionCodesManagerProvider, applicationComponent.trackingManagerProvider, applicationComponent.sharingManagerProvider, applicationComponent.coroutineScopeProvider));
      this.appMenuFragmentViewModelProvider = () -> new AppMenuFragmentViewModel(applicationComponent.appMenuManagerProvider.get());
      // Unscoped: each get() builds a new HtmlEntitlementLoginFragmentViewModelFactory, resolving
      // the server environment, the kiosk manager and the entitlement manager at that moment.
      this.entitlementLoginHelperFactoryProvider = () -> new HtmlEntitlementLoginFragmentViewModelFactory(applicationComponent.serverEnvironmentProvider.get(), applicationComponent.kioskManagerProvider.get(), applicationComponent.entitlementManagerProvider.get());
      // Both content view models are unscoped, and each creation also resolves
      // contentManagerProvider, which has no scope either.
      this.deleteContentProgressDialogViewModelProvider = () -> new DeleteContentProgressDialogViewModel(applicationComponent.kioskManagerProvider.get(), applicationComponent.contentManagerProvider.get(), applicationComponent.downloadableIssueServiceProvider.get());
      this.moveContentProgressDialogViewModelProvider = () -> new MoveContentProgressDialogViewModel(applicationComponent.contentManagerProvider.get(), applicationComponent.downloadableIssueServiceProvider.get());
    }

    private AppAccessPermissionDeniedDialogFragment injectAppAccessPermissionDeniedDialogFragment(AppAccessPermissionDeniedDialogFragment instance) {
      // The dialog fragments of the splash flow get only the app initialization manager, through
      // their members injectors.
      AppInitializationMembersInjector.injectAppInitializationManager(instance, applicationComponent.appInitializationManagerProvider.get());
      return instance;
    }

    private AppInfoFragment injectAppInfoFragment(AppInfoFragment instance) {
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      instance.kioskContext = applicationComponent.kioskContextProvider.get();
      // presenterManager receives the ContentSettings from presenterRegistryProvider.
      instance.presenterManager = applicationComponent.presenterRegistryProvider.get();
      instance.appMenuManager = applicationComponent.appMenuManagerProvider.get();
      return instance;
    }

    private AppMenuFragment injectAppMenuFragment(AppMenuFragment instance) {
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      instance.appMenuManager = applicationComponent.appMenuManagerProvider.get();
      instance.appResourcesManager = applicationComponent.purpleAppResourcesManagerProvider.get();
      instance.actionUrlManager = applicationComponent.actionUrlManagerProvider.get();
      // viewModelFactory is a new GenericViewModelFactory for each injection.
      instance.viewModelFactory = appMenuFragmentViewModelFactory();
      return instance;
    }

    private AppStatusErrorDialogFragment injectAppStatusErrorDialogFragment(AppStatusErrorDialogFragment instance) {
      AppStatusErrorDialogMembersInjector.injectAppInitializationManager(instance, applicationComponent.appInitializationManagerProvider.get());
      return instance;
    }

    private AppUpdateDialogFragment injectAppUpdateDialogFragment(AppUpdateDialogFragment instance) {
      // The update dialog gets the shared app status manager and the app configuration through
      // SplashStatusMembersInjector.
      SplashStatusMembersInjector.injectAppStatusManager(instance, applicationComponent.appStatusManagerProvider.get());
      SplashStatusMembersInjector.injectConfig(instance, applicationComponent.appConfigProvider.get());
      return instance;
    }

    private DefaultStorageMissingDialogFragment injectDefaultStorageMissingDialogFragment(DefaultStorageMissingDialogFragment instance) {
      instance.actionUrlManager = applicationComponent.actionUrlManagerProvider.get();
      // Both storage dialogs get the issue content manager and the settings manager through the
      // component's helper methods rather than through its provider fields.
      instance.issueContentManager = applicationComponent.getIssueContentManager();
      instance.settingsManager = applicationComponent.userSettings();
      return instance;
    }

    private DeleteContentPreference injectDeleteContentPreference(DeleteContentPreference instance) {
      // contentManager() has no scope, so each preference injection asks
      // ApplicationDependencyProvider again.
      instance.contentManager = applicationComponent.contentManager();
      instance.downloadableIssueService = applicationComponent.downloadableIssueServiceProvider.get();
      return instance;
    }

    private DeleteContentProgressDialogFragment injectDeleteContentProgressDialogFragment(DeleteContentProgressDialogFragment instance) {
      // The progress dialog gets only its view model factory; the view model itself is created
      // when the factory is asked.
      instance.viewModelFactory = deleteContentProgressDialogViewModelFactory();
      return instance;
    }

    private ExternalStorageFoundDialogFragment injectExternalStorageFoundDialogFragment(ExternalStorageFoundDialogFragment instance) {
      instance.actionUrlManager = applicationComponent.actionUrlManagerProvider.get();
      instance.issueContentManager = applicationComponent.getIssueContentManager();
      instance.settingsManager = applicationComponent.userSettings();
      return instance;
    }

    private HtmlEntitlementLoginFragment injectHtmlEntitlementLoginFragment(HtmlEntitlementLoginFragment instance) {
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      instance.actionUrlManager = applicationComponent.actionUrlManagerProvider.get();
      instance.appMenuManager = applicationComponent.appMenuManagerProvider.get();
      // Unlike the other fragments, this one receives the concrete PurpleKioskContext from
      // purpleKioskContextProvider, not the KioskContext binding.
      instance.kioskContext = applicationComponent.purpleKioskContextProvider.get();
      // Here viewModelFactory is an HtmlEntitlementLoginFragmentViewModelFactory, newly created
      // for each injection.
      instance.viewModelFactory = entitlementLoginHelperFactoryProvider.get();
      instance.purpleWebViewContext = purpleWebViewContextProvider.get();
      return instance;
    }

    private HtmlOnboardingFragment injectHtmlOnboardingFragment(HtmlOnboardingFragment instance) {
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      instance.kioskContext = applicationComponent.kioskContextProvider.get();
      instance.actionUrlManager = applicationComponent.actionUrlManagerProvider.get();
      // The metadata manager comes through the metadataManager() helper rather than
      // metadataManagerProvider.
      instance.metadataManager = applicationComponent.metadataManager();
      instance.viewModelFactory = htmlOnboardingFragmentViewModelFactory();
      instance.purpleWebViewContext = purpleWebViewContextProvider.get();
      instance.onboardingManager = applicationComponent.onboardingManagerProvider.get();
      instance.entitlementManager = applicationComponent.entitlementManagerProvider.get();
      return instance;
    }

    private IssueCleanupIssueCountPreference injectIssueCleanupIssueCountPreference(IssueCleanupIssueCountPreference instance) {
      // Each cleanup preference gets its own SettingsPreferenceDataStore, because
      // settingsDataStore() builds a new one per call, while the cleanup manager underneath is
      // shared.
      instance.settingsManagerDataStore = settingsDataStore();
      instance.issueCleanupManager = applicationComponent.issueCleanupManager();
      return instance;
    }

    private IssueCleanupMaxDaysPreference injectIssueCleanupMaxDaysPreference(IssueCleanupMaxDaysPreference instance) {
      instance.settingsManagerDataStore = settingsDataStore();
      instance.issueCleanupManager = applicationComponent.issueCleanupManager();
      return instance;
    }

    private IssueCleanupModePreference injectIssueCleanupModePreference(IssueCleanupModePreference instance) {
      instance.settingsManagerDataStore = settingsDataStore();
      instance.issueCleanupManager = applicationComponent.issueCleanupManager();
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // MainActivity gets application services as resolved values at injection time, so the first
      // activity injection can build much of the graph.
      instance.appStatusManager = applicationComponent.appStatusManagerProvider.get();
      instance.actionUrlManager = applicationComponent.actionUrlManagerProvider.get();
      instance.appConfigurationManager = applicationComponent.appConfigProvider.get();
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      instance.purpleAppResourcesManager = applicationComponent.purpleAppResourcesManagerProvider.get();
      instance.kioskContext = applicationComponent.kioskContextProvider.get();
      instance.appStatusChecker = applicationComponent.appStatusCheckerProvider.get();
      instance.sharingManager = applicationComponent.sharingManagerProvider.get();
      instance.consentManagementPlatformFactory = applicationComponent.consentManagementPlatformFactoryProvider.get();
      // The three URL handlers and the layout controller come from this activity component, so
      // each activity component supplies its own handler instances.
      MainActivityMembersInjector.injectPurpleUrlHandler(instance, purpleAppActionUrlHandlerProvider.get());
      MainActivityMembersInjector.injectNavigationUrlHandler(instance, navigationActionUrlHandlerProvider.get());
      MainActivityMembersInjector.injectEntitlementUrlHandler(instance, entitlementActionUrlHandlerProvider.get());
      MainActivityMembersInjector.injectDispatcherProvider(instance, applicationComponent.dispatcherProvider.get());
      // The layout controller is the MainActivityViewModelFactory made from activityHelperFactory.
      MainActivityMembersInjector.injectLayoutController(instance, activityHelperFactoryProvider.get());
      MainActivityMembersInjector.injectIssueContentManager(instance, applicationComponent.getIssueContentManager());
      MainActivityMembersInjector.injectEntitlementManager(instance, applicationComponent.entitlementManagerProvider.get());
      MainActivityMembersInjector.injectKioskConfigurationManager(instance, applicationComponent.serverEnvironmentProvider.get());
      MainActivityMembersInjector.injectSettingsManager(instance, applicationComponent.userSettings());
      MainActivityMembersInjector.injectErrorReporter(instance, applicationComponent.featureFlagsProvider.get());
      MainActivityMembersInjector.injectInstallReferrer(instance, applicationComponent.installReferrerServiceProvider.get());
      MainActivityMembersInjector.injectPersistentDataService(instance, applicationComponent.persistentDataServiceProvider.get());
      // injectFirebaseService receives the raw ConnectionManager given to the application builder,
      // read from the field rather than from connectionManagerProvider.
      MainActivityMembersInjector.injectFirebaseService(instance, applicationComponent.connectionManager);
      MainActivityMembersInjector.injectRatingManager(instance, applicationComponent.ratingManagerProvider.get());
      MainActivityMembersInjector.injectPushManager(instance, applicationComponent.pushManagerProvider.get());
      MainActivityMembersInjector.injectUserInteractionManager(instance, applicationComponent.trackingPropertiesProvider.get());
      // The web view lifecycle manager is scoped to this component and takes the activity; it is
      // created here if nothing has asked for it before.
      MainActivityMembersInjector.injectWebViewLifecycleManager(instance, webViewLifecycleManagerProvider.get());
      return instance;
    }

    private MoveContentPreference injectMoveContentPreference(MoveContentPreference instance) {
      // Same wiring as the delete preference: a content manager from the unscoped helper and the
      // shared issue lookup.
      instance.contentManager = applicationComponent.contentManager();
      instance.downloadableIssueService = applicationComponent.downloadableIssueServiceProvider.get();
      return instance;
    }

    private MoveContentProgressDialogFragment injectMoveContentProgressDialogFragment(MoveContentProgressDialogFragment instance) {
      instance.viewModelFactory = moveContentProgressDialogViewModelFactory();
      return instance;
    }

    private PrivacyManagerFragment injectPrivacyManagerFragment(PrivacyManagerFragment instance) {
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      // The privacy fragment gets the consent platform itself, whereas SettingsFragment gets the
      // factory the platform is made from.
      instance.consentManagementPlatform = applicationComponent.consentManagementPlatformProvider.get();
      return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      // The settings screen combines the unscoped content manager, tracking, the consent platform
      // factory, the configuration, the cleanup manager and the menu manager.
      instance.contentManager = applicationComponent.contentManager();
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      instance.consentManagementPlatformFactory = applicationComponent.consentManagementPlatformFactoryProvider.get();
      instance.appConfigurationManager = applicationComponent.appConfigProvider.get();
      instance.issueCleanupManager = applicationComponent.issueCleanupManager();
      instance.appMenuManager = applicationComponent.appMenuManagerProvider.get();
      return instance;
    }

    private SplashFragment injectSplashFragment(SplashFragment instance) {
      // SplashFragment sets tracking directly and everything else through
      // SplashFragmentMembersInjector, which receives the onboarding manager through
      // injectNotifier and the server environment through injectSettings.
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      SplashFragmentMembersInjector.injectAppStatusManager(instance, applicationComponent.appStatusManagerProvider.get());
      SplashFragmentMembersInjector.injectActionUrlManager(instance, applicationComponent.actionUrlManagerProvider.get());
      SplashFragmentMembersInjector.injectConfig(instance, applicationComponent.appConfigProvider.get());
      SplashFragmentMembersInjector.injectResourcesManager(instance, applicationComponent.purpleAppResourcesManagerProvider.get());
      SplashFragmentMembersInjector.injectKioskContext(instance, applicationComponent.kioskContextProvider.get());
      SplashFragmentMembersInjector.injectAppStatusChecker(instance, applicationComponent.appStatusCheckerProvider.get());
      SplashFragmentMembersInjector.injectAppInitializationManager(instance, applicationComponent.appInitializationManagerProvider.get());
      SplashFragmentMembersInjector.injectConsentPlatform(instance, applicationComponent.consentManagementPlatformProvider.get());
      SplashFragmentMembersInjector.injectNotifier(instance, applicationComponent.onboardingManagerProvider.get());
      SplashFragmentMembersInjector.injectEntitlementManager(instance, applicationComponent.entitlementManagerProvider.get());
      SplashFragmentMembersInjector.injectSettings(instance, applicationComponent.serverEnvironmentProvider.get());
      return instance;
    }

    private StoragePreference injectStoragePreference(StoragePreference instance) {
      // settingsManager and the data store come from separate userSettings() calls, each going
      // through provideAppConfig over the same UserSettingsStore.
      instance.settingsManager = applicationComponent.userSettings();
      instance.settingsManagerDataStore = settingsDataStore();
      instance.contentManager = applicationComponent.contentManager();
      instance.downloadableIssueService = applicationComponent.downloadableIssueServiceProvider.get();
      return instance;
    }

    private TrackingPreference injectTrackingPreference(TrackingPreference instance) {
      // The tracking preference pairs its own data store with the shared TrackingManager.
      instance.settingsManagerDataStore = settingsDataStore();
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      return instance;
    }

    private WebFragment injectWebFragment(WebFragment instance) {
      instance.trackingManager = applicationComponent.trackingManagerProvider.get();
      // WebFragment takes the ResourceStore view rather than the concrete resources manager,
      // together with this activity's web view context.
      WebFragment_MembersInjector.injectKioskContext(instance, applicationComponent.kioskContextProvider.get());
      WebFragment_MembersInjector.injectConnectivityService(instance, applicationComponent.connectivityServiceProvider.get());
      WebFragment_MembersInjector.injectAppMenuManager(instance, applicationComponent.appMenuManagerProvider.get());
      WebFragment_MembersInjector.injectAppResourcesManager(instance, applicationComponent.appResourcesManagerProvider.get());
      WebFragment_MembersInjector.injectPurpleWebViewContext(instance, purpleWebViewContextProvider.get());
      return instance;
    }

    private SettingsPreferenceDataStore settingsDataStore() {
      // Builds a new SettingsPreferenceDataStore on each call, over a settings manager from
      // userSettings(). Nothing caches it, so no two preferences share a data store.
      return new SettingsPreferenceDataStore(applicationComponent.userSettings());
    }

    @Override
    public void inject(DefaultStorageMissingDialogFragment fragment) {
      injectDefaultStorageMissingDialogFragment(fragment);
    }

    @Override
    public void inject(WebFragment fragment) {
      injectWebFragment(fragment);
    }

    @Override
    public void inject(HtmlOnboardingFragment fragment) {
      injectHtmlOnboardingFragment(fragment);
    }

    @Override
    public void inject(MoveContentPreference preference) {
      injectMoveContentPreference(preference);
    }

    @Override
    public void inject(IssueCleanupMaxDaysPreference preference) {
      injectIssueCleanupMaxDaysPreference(preference);
    }

    @Override
    public void inject(AppMenuFragment fragment) {
      injectAppMenuFragment(fragment);
    }

    @Override
    public void inject(AppAccessPermissionDeniedDialogFragment fragment) {
      injectAppAccessPermissionDeniedDialogFragment(fragment);
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(AppStatusErrorDialogFragment fragment) {
      injectAppStatusErrorDialogFragment(fragment);
    }

    @Override
    public StorytellingComponent.ComponentBuilder storytellingComponentBuilder() {
      // Each call returns a new storytelling builder bound to this activity component, so the
      // storytelling components it builds share this activity's web view context.
      return new ComponentBuilderImpl(applicationComponent, fragmentComponent);
    }

    @Override
    public void inject(DeleteContentPreference preference) {
      injectDeleteContentPreference(preference);
    }

    /**
     * MoveContentDialogFragment has no injected members. The method exists only to satisfy the
     * component interface.
     */
    @Override
    public void inject(MoveContentDialogFragment fragment) {
    }

    @Override
    public void inject(PrivacyManagerFragment fragment) {
      injectPrivacyManagerFragment(fragment);
    }

    @Override
    public void inject(MoveContentProgressDialogFragment fragment) {
      injectMoveContentProgressDialogFragment(fragment);
    }

    @Override
    public void inject(HtmlEntitlementLoginFragment fragment) {
      injectHtmlEntitlementLoginFragment(fragment);
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    @Override
    public void inject(StoragePreference preference) {
      injectStoragePreference(preference);
    }

    @Override
    public void inject(ExternalStorageFoundDialogFragment fragment) {
      injectExternalStorageFoundDialogFragment(fragment);
    }

    @Override
    public void inject(AppUpdateDialogFragment fragment) {
      injectAppUpdateDialogFragment(fragment);
    }

    @Override
    public void inject(SplashFragment fragment) {
      injectSplashFragment(fragment);
    }

    @Override
    public void inject(IssueCleanupIssueCountPreference preference) {
      injectIssueCleanupIssueCountPreference(preference);
    }

    @Override
    public void inject(DeleteContentProgressDialogFragment fragment) {
      injectDeleteContentProgressDialogFragment(fragment);
    }

    @Override
    public void inject(IssueCleanupModePreference preference) {
      injectIssueCleanupModePreference(preference);
    }

    /**
     * Nothing is injected into the delete dialog either; the call leaves the fragment unchanged.
     */
    @Override
    public void inject(DeleteContentDialogFragment fragment) {
    }

    @Override
    public void inject(AppInfoFragment fragment) {
      injectAppInfoFragment(fragment);
    }

    @Override
    public void inject(TrackingPreference preference) {
      injectTrackingPreference(preference);
    }
  }

  /**
   * Per-content component. Built from a ContentLoaderConfig, a presenter name, an issue id and
   * OpenContentParams, it adds the loader, the content presenter and the reader dependencies, all
   * scoped to this object.
   */
  private static final class StorytellingComponentImpl implements StorytellingComponent {
    private Provider<TalteVikLoader> contentLoaderProvider;

    /**
     * Content name as reported by the loader config, not a builder argument.
     */
    private Provider<String> contentNameProvider;

    /**
     * pendingIdProvider carries the config's content id.
     */
    private Provider<String> pendingIdProvider;

    /**
     * The issue id passed to setIssueId on the builder.
     */
    private Provider<String> issueIdProvider;

    private Provider<ContentLoaderFragmentViewModel> contentLoaderFragmentViewModelProvider;

    /**
     * The presenter name given to the builder.
     */
    private Provider<String> contentPresenterNameProvider;

    private Provider<ContentPresenter> contentPresenterProvider;

    /**
     * Concrete reader dependencies; contentPresenterContextProvider exposes the same object as
     * PresenterContext.
     */
    private Provider<ReaderDependencies> contentPresenterContextImplProvider;

    private Provider<PresenterContext> contentPresenterContextProvider;

    /**
     * Wraps openContentParams for the issue pager view model factory.
     */
    private Provider<OpenContentParams> openContentParamsProvider;

    private final StorytellingComponentImpl storytellingComponent = this;

    private final ApplicationComponentImpl applicationComponent;

    private final FragmentComponentImpl fragmentComponent;

    /**
     * Kept raw because injectContentLoaderFragment and injectIssuePagerFragment both read it
     * directly; openContentParamsProvider wraps the same object.
     */
    private final OpenContentParams openContentParams;

    /**
     * Only the parent components and the params are stored as fields; the config and the two
     * strings live on inside the providers that initialize creates.
     */
    private StorytellingComponentImpl(ApplicationComponentImpl applicationComponent,
        FragmentComponentImpl fragmentComponent, ContentLoaderConfig moduleParam,
        String contentPresenterNameParam, String issueIdParam, OpenContentParams paramsParam) {
      this.applicationComponent = applicationComponent;
      this.fragmentComponent = fragmentComponent;
      this.openContentParams = paramsParam;
      initialize(moduleParam, contentPresenterNameParam, issueIdParam, paramsParam);
    }

    /**
     * Wraps the unscoped view model lambda; each get() creates a new
     * ContentLoaderFragmentViewModel.
     */
    private GenericViewModelFactory<ContentLoaderFragmentViewModel> viewModelFactory() {
      return new GenericViewModelFactory<>(contentLoaderFragmentViewModelProvider);
    }

    private void initialize(final ContentLoaderConfig moduleParam,
        final String contentPresenterNameParam, final String issueIdParam,
        final OpenContentParams paramsParam) {
      // Scoped, so on the first get() the config adapts one fresh DefaultBundleLoader into one
      // TalteVikLoader per component.
      this.contentLoaderProvider = scoped(() -> moduleParam.asTalteVikLoader(new DefaultBundleLoader()));
      // These method references run on the first get() and the results are then cached, so a later
      // change inside the config is not seen.
      this.contentNameProvider = scoped(moduleParam::getContentName);
      this.pendingIdProvider = scoped(moduleParam::getContentId);
      // InstanceFactory rejects null, and the builder has already refused a null issue id.
      this.issueIdProvider = InstanceFactory.create(issueIdParam);
      // Unscoped: each get() builds a view model from the one loader, shared application services
      // and three strings, passed in the order issue id, content id, content name.
      this.contentLoaderFragmentViewModelProvider = () -> new ContentLoaderFragmentViewModel(contentLoaderProvider.get(), applicationComponent.issueContentManagerProvider.get(), applicationComponent.bookmarkStoreProvider.get(), applicationComponent.trackingManagerProvider.get(), applicationComponent.downloadableIssueServiceProvider.get(), applicationComponent.dispatcherProvider.get(), issueIdProvider.get(), pendingIdProvider.get(), contentNameProvider.get());
      this.contentPresenterNameProvider = InstanceFactory.create(contentPresenterNameParam);
      // Scoped per component. ContentPresenterFactory gets the config, the presenter name and the
      // ContentSettings provider from the application component.
      this.contentPresenterProvider = DoubleCheck.provider(ContentPresenterFactory.create(moduleParam, contentPresenterNameProvider, applicationComponent.presenterRegistryProvider));
      // Resolved once, on the first get(): sixteen values, among them the content presenter, so
      // reading the presenter context also builds the presenter.
      this.contentPresenterContextImplProvider = scoped(() -> new ReaderDependencies(applicationComponent.appMenuManagerProvider.get(), applicationComponent.trackingManagerProvider.get(), applicationComponent.bookmarkStoreProvider.get(), applicationComponent.userSettingsProvider.get(), applicationComponent.actionUrlManagerProvider.get(), applicationComponent.bookmarkManagerProvider.get(), contentPresenterProvider.get(), applicationComponent.userManagerProvider.get(), applicationComponent.contentManagerProvider.get(), applicationComponent.kioskContextProvider.get(), applicationComponent.kioskManagerProvider.get(), applicationComponent.issueContentManagerProvider.get(), applicationComponent.purchasesManagerProvider.get(), applicationComponent.configurationManagerProvider.get(), applicationComponent.metadataManagerProvider.get(), applicationComponent.pluginHostProvider.get()));
      // Scoped lambda over a scoped provider, returning the same ReaderDependencies object as a
      // PresenterContext. The assignment compiles only because ReaderDependencies is a
      // PresenterContext.
      this.contentPresenterContextProvider = scoped(() -> contentPresenterContextImplProvider.get());
      this.openContentParamsProvider = InstanceFactory.create(paramsParam);
    }

    private ContentLoaderFragment injectContentLoaderFragment(ContentLoaderFragment instance) {
      // The content loader fragment mixes application services, this component's view model
      // factory and OpenContentParams, and the activity's web view context.
      instance.kioskContext = (applicationComponent.kioskContextProvider.get());
      instance.trackingManager = (applicationComponent.trackingManagerProvider.get());
      // issueCleanupManager() and getIssueContentManager() go through provide methods over shared
      // scoped instances.
      instance.issueCleanupManager = (applicationComponent.issueCleanupManager());
      instance.viewModelFactory = (viewModelFactory());
      instance.storytellingFragmentFactory = (applicationComponent.storytellingPresenterProvider.get());
      instance.pluginManager = (applicationComponent.pluginHostProvider.get());
      instance.issueContentManager = (applicationComponent.getIssueContentManager());
      instance.appResourcesManager = (applicationComponent.appResourcesManagerProvider.get());
      instance.purpleWebViewContext = (fragmentComponent.purpleWebViewContextProvider.get());
      instance.openContentParams = (openContentParams);
      return instance;
    }

    @Override
    public FragmentInjector.InjectorBuilder createInjectorBuilder() {
      // Each call returns a new injector builder bound to this storytelling component and its
      // activity component.
      return new InjectorBuilderImpl(applicationComponent, fragmentComponent, storytellingComponent);
    }

    @Override
    public void inject(ContentLoaderFragment contentLoaderFragment) {
      injectContentLoaderFragment(contentLoaderFragment);
    }
  }

  /**
   * Issue pager component. Built from a StorytellingEngineProvider and an IssuePagerFragment, it
   * adds the content provider, the pager configuration, the view model, the JavaScript bridge
   * factories and the storytelling engine.
   */
  private static final class FragmentInjectorImpl implements FragmentInjector {
    private Provider<ShareJavaScriptInterfaceFactory> sharingJavaScriptInterfaceFactoryProvider;

    private Provider<StateJavaScriptInterfaceFactory> utilityJavaScriptInterfaceFactoryProvider;

    private Provider<StoreJavaScriptInterfaceFactory> purchasesJavaScriptInterfaceFactoryProvider;

    private Provider<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider;

    /**
     * The pager fragment given to the builder, passed on to the engine.
     */
    private Provider<IssuePagerFragment> issuePagerFragmentProvider;

    private Provider<StorytellingEngine> storytellingEngineProvider;

    private Provider<ContentFiles> contentProviderProvider;

    private Provider<IssuePagerConfiguration> pagerConfigurationProvider;

    private Provider<IssuePagerFragmentViewModel> issuePagerFragmentViewModelProvider;

    private Provider<ContentProviderInterface> issueInterfaceProvider;

    private Provider<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider;

    private Provider<BookmarkJavaScriptInterfaceFactory> bookmarksJavaScriptInterfaceFactoryProvider;

    private Provider<CatalogJavaScriptInterfaceFactory> catalogJavaScriptInterfaceFactoryProvider;

    private Provider<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider;

    private Provider<ContentJavaScriptInterfaceFactory> contextJavaScriptInterfaceFactoryProvider;

    private Provider<EntitlementJavaScriptInterfaceFactory> entitlementJavaScriptInterfaceFactoryProvider;

    private Provider<IssueJavaScriptInterfaceFactoryFactory> navigationJavaScriptInterfaceFactoryProvider;

    private Provider<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider;

    private Provider<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider;

    private final FragmentInjectorImpl fragmentInjector = this;

    private final ApplicationComponentImpl applicationComponent;

    private final FragmentComponentImpl fragmentComponent;

    private final StorytellingComponentImpl storytellingComponent;

    /**
     * The module and the fragment are used by initialize and not stored as fields; the providers
     * hold them instead.
     */
    private FragmentInjectorImpl(ApplicationComponentImpl applicationComponent,
        FragmentComponentImpl fragmentComponent, StorytellingComponentImpl storytellingComponent,
        StorytellingEngineProvider fragmentModuleParam, IssuePagerFragment fragmentParam) {
      this.applicationComponent = applicationComponent;
      this.fragmentComponent = fragmentComponent;
      this.storytellingComponent = storytellingComponent;
      initialize(fragmentModuleParam, fragmentParam);
    }

    /**
     * The provider under this factory is scoped, so every factory made here hands out the same
     * IssuePagerFragmentViewModel.
     */
    private GenericViewModelFactory<IssuePagerFragmentViewModel> viewModelFactory() {
      return new GenericViewModelFactory<>(issuePagerFragmentViewModelProvider);
    }

    /**
     * Each JavaScript interface factory creates the bridges of one web view, so the engine can
     * create interfaces with its own runtime arguments. These must all be assigned before the
     * engine provider that consumes them.
     */
    private void initialize(final StorytellingEngineProvider fragmentModuleParam,
        final IssuePagerFragment fragmentParam) {
      // The module makes one content provider from the issue content manager. IssuePagerFragment
      // gets this provider itself, and issueInterfaceProvider wraps its value.
      this.contentProviderProvider = scoped(() -> fragmentModuleParam.createIssueContentProvider(applicationComponent.issueContentManagerProvider.get()));
      // One pager configuration per injector, built from the application; the pager fragment, the
      // share dialog, the presenter fragment and the view model all receive it.
      this.pagerConfigurationProvider = scoped(() -> fragmentModuleParam.createStorytellingConfig(applicationComponent.applicationProvider.get()));
      // Scoped per injector. The view model takes the pager configuration, the storytelling
      // component's presenter context and OpenContentParams, and the application's issue lookup
      // and bookmark store.
      this.issuePagerFragmentViewModelProvider = DoubleCheck.provider(IssuePagerViewModelFactory.create(pagerConfigurationProvider, storytellingComponent.contentPresenterContextProvider, applicationComponent.downloadableIssueServiceProvider, applicationComponent.bookmarkManagerProvider, storytellingComponent.openContentParamsProvider));
      // Building the issue interface first resolves contentProviderProvider, so both share the
      // same content provider.
      this.issueInterfaceProvider = scoped(() -> fragmentModuleParam.createContentProvider(contentProviderProvider.get()));
      // Each _Impl.create wraps an inner factory of application providers into the provider of the
      // public factory interface that the engine takes.
      this.appJavaScriptInterfaceFactoryProvider = AppJavaScriptInterfaceFactory_Impl.create(com.raltalor.purple.android.ui.web.app.AppJavaScriptInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.connectivityServiceProvider, applicationComponent.actionUrlManagerProvider));
      this.bookmarksJavaScriptInterfaceFactoryProvider = BookmarkJavaScriptInterfaceFactory_Impl.create(BookmarkInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.bookmarkManagerProvider));
      // The catalog bridge factory takes ten application providers, among them the repository and
      // the kiosk, purchase, entitlement, cleanup and account services.
      this.catalogJavaScriptInterfaceFactoryProvider = CatalogJavaScriptInterfaceFactory_Impl.create(CatalogInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.graphQLCatalogRepositoryProvider, applicationComponent.kioskManagerProvider, applicationComponent.issueContentManagerProvider, applicationComponent.purchasesManagerProvider, applicationComponent.subscriptionCodesManagerProvider, applicationComponent.entitlementManagerProvider, applicationComponent.issueCleanupManagerProvider, applicationComponent.connectivityServiceProvider, applicationComponent.accountServiceProvider));
      this.consentJavaScriptInterfaceFactoryProvider = ConsentJavaScriptInterfaceFactory_Impl.create(ConsentInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.actionUrlManagerProvider, applicationComponent.consentManagementPlatformProvider));
      this.contextJavaScriptInterfaceFactoryProvider = ContentJavaScriptInterfaceFactory_Impl.create(ContentInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.kioskContextProvider, applicationComponent.connectivityServiceProvider, applicationComponent.downloadableIssueServiceProvider, applicationComponent.trackingManagerProvider));
      // The bridge factory hands itself out under the interface it implements.
      this.entitlementJavaScriptInterfaceFactoryProvider = () -> (EntitlementJavaScriptInterfaceFactory) EntitlementJavaScriptInterfaceFactory.create(EntitlementInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.entitlementManagerProvider)).get();
      // IssueJavaScriptInterfaceFactory.create turns the dispatcher-only IssueInterfaceFactory
      // into the provider of the navigation bridge factory.
      this.navigationJavaScriptInterfaceFactoryProvider = IssueJavaScriptInterfaceFactory.create(IssueInterfaceFactory.create(applicationComponent.dispatcherProvider));
      // Each get() returns a new factory lambda. Calling that lambda creates a new
      // IssuePagerJavaScriptInterface for the given web view, pager and close callback, reading
      // the dispatcher at that moment.
      this.issuePagerJavaScriptInterfaceFactoryProvider = () -> (webView, pager, closeCallback) -> new IssuePagerJavaScriptInterface(webView, applicationComponent.dispatcherProvider.get(), pager, closeCallback);
      // The media factory object is created once per injector and then shared by every adapter
      // below.
      final com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterfaceFactory mediaJavaScriptInterfaceFactory = com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.appResourcesManagerProvider, applicationComponent.issueContentManagerProvider, applicationComponent.coroutineScopeProvider);
      // Each get() returns a new adapter whose calls forward to the get method of that single
      // media factory.
      this.mediaJavaScriptInterfaceFactoryProvider = () -> mediaJavaScriptInterfaceFactory::get;
      // The remaining four bridges follow the _Impl pattern: sharing, state with the coroutine
      // scope, store with purchases and subscription codes, and tracking.
      this.sharingJavaScriptInterfaceFactoryProvider = ShareJavaScriptInterfaceFactory_Impl.create(ShareInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.sharingManagerProvider));
      this.utilityJavaScriptInterfaceFactoryProvider = StateJavaScriptInterfaceFactory_Impl.create(StateInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.coroutineScopeProvider));
      this.purchasesJavaScriptInterfaceFactoryProvider = StoreJavaScriptInterfaceFactory_Impl.create(StoreInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.purchasesManagerProvider, applicationComponent.subscriptionCodesManagerProvider, applicationComponent.connectivityServiceProvider));
      this.trackingJavaScriptInterfaceFactoryProvider = TrackingJavaScriptInterfaceFactory_Impl.create(TrackingInterfaceFactory.create(applicationComponent.dispatcherProvider, applicationComponent.trackingManagerProvider));
      // The IssuePagerFragment given to the builder, returned unchanged by every get().
      this.issuePagerFragmentProvider = InstanceFactory.create(fragmentParam);
      // Scoped, so one engine exists per injector. It takes the module and twenty-one providers;
      // the one get() shown for it is in injectPresenterStorytellingFragment.
      this.storytellingEngineProvider = DoubleCheck.provider(StorytellingEngineFactory.create(fragmentModuleParam, applicationComponent.applicationProvider, issueInterfaceProvider, applicationComponent.dispatcherProvider, applicationComponent.resourcesProvider, applicationComponent.appResourcesManagerProvider, applicationComponent.issueContentManagerProvider, applicationComponent.downloadableIssueServiceProvider, appJavaScriptInterfaceFactoryProvider, bookmarksJavaScriptInterfaceFactoryProvider, catalogJavaScriptInterfaceFactoryProvider, consentJavaScriptInterfaceFactoryProvider, contextJavaScriptInterfaceFactoryProvider, entitlementJavaScriptInterfaceFactoryProvider, navigationJavaScriptInterfaceFactoryProvider, issuePagerJavaScriptInterfaceFactoryProvider, mediaJavaScriptInterfaceFactoryProvider, sharingJavaScriptInterfaceFactoryProvider, utilityJavaScriptInterfaceFactoryProvider, purchasesJavaScriptInterfaceFactoryProvider, trackingJavaScriptInterfaceFactoryProvider, issuePagerFragmentProvider));
    }

    private IssuePagerFragment injectIssuePagerFragment(IssuePagerFragment instance) {
      IssuePagerFragment_MembersInjector.injectStorytellingFragmentFactory(instance, applicationComponent.storytellingPresenterProvider.get());
      IssuePagerFragment_MembersInjector.injectPresenterContext(instance, storytellingComponent.contentPresenterContextProvider.get());
      // The fragment receives the content provider's provider, so it can resolve the same scoped
      // content provider later.
      IssuePagerFragment_MembersInjector.injectPurpleContentProviderProvider(instance, contentProviderProvider);
      IssuePagerFragment_MembersInjector.injectTrackingManager(instance, applicationComponent.trackingManagerProvider.get());
      // Resolving the pager configuration here builds it if this is its first use in the injector.
      IssuePagerFragment_MembersInjector.injectIssuePagerConfiguration(instance, pagerConfigurationProvider.get());
      IssuePagerFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      IssuePagerFragment_MembersInjector.injectActionUrlManager(instance, applicationComponent.actionUrlManagerProvider.get());
      IssuePagerFragment_MembersInjector.injectSharingManager(instance, applicationComponent.sharingManagerProvider.get());
      IssuePagerFragment_MembersInjector.injectPurchasesManager(instance, applicationComponent.purchasesManagerProvider.get());
      // OpenContentParams comes straight from the storytelling component's field.
      IssuePagerFragment_MembersInjector.injectOpenContentParams(instance, storytellingComponent.openContentParams);
      return instance;
    }

    private MultiPageShareDialogFragment injectMultiPageShareDialogFragment(MultiPageShareDialogFragment instance) {
      // The share dialog reuses the issue pager's configuration from this injector.
      instance.issuePagerConfiguration = pagerConfigurationProvider.get();
      instance.sharingManager = applicationComponent.sharingManagerProvider.get();
      return instance;
    }

    private PresenterStorytellingFragment injectPresenterStorytellingFragment(PresenterStorytellingFragment instance) {
      PresenterStorytellingFragment_MembersInjector.injectKioskContext(instance, applicationComponent.kioskContextProvider.get());
      PresenterStorytellingFragment_MembersInjector.injectAppResourcesManager(instance, applicationComponent.appResourcesManagerProvider.get());
      // The pager configuration goes in through injectStorytellingNavigator, and the engine
      // through injectBaseStorytellingConfig.
      PresenterStorytellingFragment_MembersInjector.injectStorytellingNavigator(instance, pagerConfigurationProvider.get());
      PresenterStorytellingFragment_MembersInjector.injectMetadataManager(instance, applicationComponent.metadataManager());
      PresenterStorytellingFragment_MembersInjector.injectBaseStorytellingConfig(instance, storytellingEngineProvider.get());
      PresenterStorytellingFragment_MembersInjector.injectPurpleWebViewContext(instance, fragmentComponent.purpleWebViewContextProvider.get());
      return instance;
    }

    @Override
    public void injectIssuePager(IssuePagerFragment issuePagerFragment) {
      injectIssuePagerFragment(issuePagerFragment);
    }

    @Override
    public void injectShareDialog(MultiPageShareDialogFragment multiPageShareDialogFragment) {
      injectMultiPageShareDialogFragment(multiPageShareDialogFragment);
    }

    @Override
    public void injectPresenter(PresenterStorytellingFragment presenterStorytellingFragment) {
      injectPresenterStorytellingFragment(presenterStorytellingFragment);
    }
  }

  /**
   * Collects the two runtime values a FragmentInjector needs; the parent components come from the
   * storytelling component that created this builder.
   */
  private static final class InjectorBuilderImpl implements FragmentInjector.InjectorBuilder {
    private StorytellingEngineProvider storytellingEngineModule;

    private IssuePagerFragment issuePagerFragment;

    private final ApplicationComponentImpl applicationComponent;

    private final FragmentComponentImpl fragmentComponent;

    private final StorytellingComponentImpl storytellingComponent;

    private InjectorBuilderImpl(ApplicationComponentImpl applicationComponent,
        FragmentComponentImpl fragmentComponent, StorytellingComponentImpl storytellingComponent) {
      this.applicationComponent = applicationComponent;
      this.fragmentComponent = fragmentComponent;
      this.storytellingComponent = storytellingComponent;
    }

    @Override
    public FragmentInjector build() {
      // Both values are required; a missing one makes build() throw IllegalStateException naming
      // its class.
      Preconditions.checkBuilderRequirement(storytellingEngineModule, StorytellingEngineProvider.class);
      Preconditions.checkBuilderRequirement(issuePagerFragment, IssuePagerFragment.class);
      return new FragmentInjectorImpl(applicationComponent, fragmentComponent, storytellingComponent, storytellingEngineModule, issuePagerFragment);
    }

    @Override
    public InjectorBuilderImpl setIssuePager(IssuePagerFragment instance) {
      // checkNotNull throws NullPointerException at once on a null fragment.
      this.issuePagerFragment = Preconditions.checkNotNull(instance);
      return this;
    }

    @Override
    public InjectorBuilderImpl setFragmentModule(StorytellingEngineProvider fragmentModuleParam) {
      // checkNotNull throws NullPointerException at once on a null module.
      this.storytellingEngineModule = Preconditions.checkNotNull(fragmentModuleParam);
      return this;
    }
  }

  /**
   * Collects the four runtime values of a storytelling component; the parents come from the
   * activity component that created this builder.
   */
  private static final class ComponentBuilderImpl implements StorytellingComponent.ComponentBuilder {
    private ContentLoaderConfig contentLoaderConfig;

    /**
     * Holds the value given to setContentPresenterName; build() passes it on as the content
     * presenter name.
     */
    private String contentId;

    /**
     * Holds the value given to setIssueId; build() passes it on as the issue id.
     */
    private String contentName;

    private OpenContentParams openContentParams;

    private final ApplicationComponentImpl applicationComponent;

    private final FragmentComponentImpl fragmentComponent;

    private ComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
        FragmentComponentImpl fragmentComponent) {
      this.applicationComponent = applicationComponent;
      this.fragmentComponent = fragmentComponent;
    }

    @Override
    public StorytellingComponent build() {
      // All four values are required. The constructor takes config, presenter name, issue id and
      // params in that order, so contentId goes into the presenter-name slot and contentName into
      // the issue-id slot. For example, setContentPresenterName("reader") and setIssueId("42")
      // reach initialize as contentPresenterNameParam "reader" and issueIdParam "42".
      Preconditions.checkBuilderRequirement(contentLoaderConfig, ContentLoaderConfig.class);
      Preconditions.checkBuilderRequirement(contentId, String.class);
      Preconditions.checkBuilderRequirement(contentName, String.class);
      Preconditions.checkBuilderRequirement(openContentParams, OpenContentParams.class);
      return new StorytellingComponentImpl(applicationComponent, fragmentComponent, contentLoaderConfig, contentId, contentName, openContentParams);
    }

    @Override
    public ComponentBuilderImpl setContentPresenterName(String contentPresenterNameParam) {
      // Stored in contentId, which build() forwards as the presenter name.
      this.contentId = Preconditions.checkNotNull(contentPresenterNameParam);
      return this;
    }

    @Override
    public ComponentBuilderImpl setIssueId(String issueIdParam) {
      // Stored in contentName, which build() forwards as the issue id.
      this.contentName = Preconditions.checkNotNull(issueIdParam);
      return this;
    }

    @Override
    public ComponentBuilderImpl setParams(OpenContentParams paramsParam) {
      this.openContentParams = Preconditions.checkNotNull(paramsParam);
      return this;
    }

    @Override
    public ComponentBuilderImpl setModule(ContentLoaderConfig moduleParam) {
      this.contentLoaderConfig = Preconditions.checkNotNull(moduleParam);
      return this;
    }
  }

  /**
   * Builds one FragmentComponent for a MainActivity over the shared application component.
   */
  private static final class FragmentComponentBuilder implements FragmentComponent.Builder {
    private MainActivity activity;

    private final ApplicationComponentImpl applicationComponent;

    private FragmentComponentBuilder(ApplicationComponentImpl applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FragmentComponent build() {
      // The activity is required; build() throws IllegalStateException if it was never set.
      Preconditions.checkBuilderRequirement(activity, MainActivity.class);
      return new FragmentComponentImpl(applicationComponent, activity);
    }

    @Override
    public FragmentComponentBuilder activity(final MainActivity activityParam) {
      // checkNotNull rejects a null activity with NullPointerException.
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }
  }
}
