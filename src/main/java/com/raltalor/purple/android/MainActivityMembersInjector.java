/*
 * Carries the providers for MainActivity's dependencies and offers one static method per injected
 * field, each writing a single value straight into that field. The constructor only stores the
 * providers and resolves none of them. The static methods take values that are already resolved,
 * so the caller resolves a provider and then passes its value to the matching inject method
 * together with the activity. The static methods share no state with an injector instance. Each
 * writes one distinct field, so their assignments are independent of one another.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.actionurls.PurpleAppActionUrlHandler;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.config.SettingsManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.installreferrer.InstallReferrerService;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.rating.RatingManager;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.tracking.UserInteractionManager;
import com.raltalor.purple.android.ui.WebViewLifecycleManager;
import app.storage.PersistentDataService;
import app.sync.connection.ConnectionManager;
import configuration.KioskConfigurationManager;
import javax.inject.Provider;
import errors.ErrorReporter;
import dispatchers.DispatcherProvider;

/**
 * Holds the providers for {@link MainActivity} and assigns the injected members to its fields.
 */
public final class MainActivityMembersInjector {

    private final Provider<AppStatusManager> appStatusManagerProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<AppConfigurationManager> configManagerProvider;

    private final Provider<TrackingManager> trackingManagerProvider;

    private final Provider<PurpleAppResourcesManager> resourcesManagerProvider;

    private final Provider<KioskContext> kioskContextProvider;

    private final Provider<AppStatusChecker> appStatusCheckerProvider;

    private final Provider<SharingManager> sharingManagerProvider;

    private final Provider<ConsentManagementPlatformFactory> consentPlatformFactoryProvider;

    private final Provider<PurpleAppActionUrlHandler> purpleActionUrlHandlerProvider;

    /**
     * navigationActionUrlHandlerProvider and entitlementActionUrlHandlerProvider supply handler
     * types from this package, the values that injectNavigationUrlHandler and
     * injectEntitlementUrlHandler write.
     */
    private final Provider<NavigationActionUrlHandler> navigationActionUrlHandlerProvider;

    private final Provider<EntitlementActionUrlHandler> entitlementActionUrlHandlerProvider;

    /**
     * sessionManagerProvider supplies the DispatcherProvider, the value that
     * injectDispatcherProvider writes.
     */
    private final Provider<DispatcherProvider> sessionManagerProvider;

    /**
     * layoutControllerProvider supplies the MainActivityViewModelFactory that
     * injectLayoutController writes.
     */
    private final Provider<MainActivityViewModelFactory> layoutControllerProvider;

    private final Provider<IssueContentManager> issueContentManagerProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    /**
     * issueDownloadManagerProvider supplies the KioskConfigurationManager, the value for
     * injectKioskConfigurationManager.
     */
    private final Provider<KioskConfigurationManager> issueDownloadManagerProvider;

    /**
     * layoutConfigProvider supplies the SettingsManager, the value for injectSettingsManager.
     */
    private final Provider<SettingsManager> layoutConfigProvider;

    /**
     * settingsProvider supplies the ErrorReporter, the value for injectErrorReporter.
     */
    private final Provider<ErrorReporter> settingsProvider;

    /**
     * Filled from the constructor parameter named referrerProvider.
     */
    private final Provider<InstallReferrerService> installReferrerProvider;

    /**
     * pushSettingsProvider supplies the PersistentDataService, the value for
     * injectPersistentDataService.
     */
    private final Provider<PersistentDataService> pushSettingsProvider;

    /**
     * ratingSettingsProvider supplies the ConnectionManager that injectFirebaseService stores in
     * the firebaseService field.
     */
    private final Provider<ConnectionManager> ratingSettingsProvider;

    /**
     * Filled from the constructor parameter named provider.
     */
    private final Provider<RatingManager> ratingManagerProvider;

    private final Provider<PushManager> pushManagerProvider;

    /**
     * Supplies UserInteractionManager despite the field name.
     */
    private final Provider<UserInteractionManager> trackingConfigProvider;

    private final Provider<WebViewLifecycleManager> webViewLifecycleManagerProvider;

    /**
     * Stores each provider without resolving it. Every parameter has a distinct type argument, so
     * an argument passed in the wrong position fails to compile. referrerProvider is kept as
     * installReferrerProvider, and provider is kept as ratingManagerProvider.
     */
    public MainActivityMembersInjector(
            Provider<AppStatusManager> appStatusManagerProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<AppConfigurationManager> configManagerProvider,
            Provider<TrackingManager> trackingManagerProvider,
            Provider<PurpleAppResourcesManager> resourcesManagerProvider,
            Provider<KioskContext> kioskContextProvider,
            Provider<AppStatusChecker> appStatusCheckerProvider,
            Provider<SharingManager> sharingManagerProvider,
            Provider<ConsentManagementPlatformFactory> consentPlatformFactoryProvider,
            Provider<PurpleAppActionUrlHandler> purpleActionUrlHandlerProvider,
            Provider<NavigationActionUrlHandler> navigationActionUrlHandlerProvider,
            Provider<EntitlementActionUrlHandler> entitlementActionUrlHandlerProvider,
            Provider<DispatcherProvider> sessionManagerProvider,
            Provider<MainActivityViewModelFactory> layoutControllerProvider,
            Provider<IssueContentManager> issueContentManagerProvider,
            Provider<EntitlementManager> entitlementManagerProvider,
            Provider<KioskConfigurationManager> issueDownloadManagerProvider,
            Provider<SettingsManager> layoutConfigProvider,
            Provider<ErrorReporter> settingsProvider,
            Provider<InstallReferrerService> referrerProvider,
            Provider<PersistentDataService> pushSettingsProvider,
            Provider<ConnectionManager> ratingSettingsProvider,
            Provider<RatingManager> provider,
            Provider<PushManager> pushManagerProvider,
            Provider<UserInteractionManager> trackingConfigProvider,
            Provider<WebViewLifecycleManager> webViewLifecycleManagerProvider) {
        this.appStatusManagerProvider = appStatusManagerProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.configManagerProvider = configManagerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.resourcesManagerProvider = resourcesManagerProvider;
        this.kioskContextProvider = kioskContextProvider;
        this.appStatusCheckerProvider = appStatusCheckerProvider;
        this.sharingManagerProvider = sharingManagerProvider;
        this.consentPlatformFactoryProvider = consentPlatformFactoryProvider;
        this.purpleActionUrlHandlerProvider = purpleActionUrlHandlerProvider;
        this.navigationActionUrlHandlerProvider = navigationActionUrlHandlerProvider;
        this.entitlementActionUrlHandlerProvider = entitlementActionUrlHandlerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.layoutControllerProvider = layoutControllerProvider;
        this.issueContentManagerProvider = issueContentManagerProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.issueDownloadManagerProvider = issueDownloadManagerProvider;
        this.layoutConfigProvider = layoutConfigProvider;
        this.settingsProvider = settingsProvider;
        this.installReferrerProvider = referrerProvider;
        this.pushSettingsProvider = pushSettingsProvider;
        this.ratingSettingsProvider = ratingSettingsProvider;
        this.ratingManagerProvider = provider;
        this.pushManagerProvider = pushManagerProvider;
        this.trackingConfigProvider = trackingConfigProvider;
        this.webViewLifecycleManagerProvider = webViewLifecycleManagerProvider;
    }

    /**
     * Like every inject method below, this assigns the field directly, with no null check, so
     * passing null leaves the field null. Because the write is made from this class, the
     * MainActivity field must stay accessible within this package.
     */
    public static void injectLayoutController(MainActivity instance, MainActivityViewModelFactory viewModelFactory) {
        instance.mainActivityViewModelFactory = viewModelFactory;
    }

    /**
     * The parameter holds a resolved EntitlementActionUrlHandler, not a Provider, despite its
     * name.
     */
    public static void injectEntitlementUrlHandler(MainActivity instance, EntitlementActionUrlHandler entitlementActionUrlHandlerProvider) {
        instance.entitlementActionUrlHandler = entitlementActionUrlHandlerProvider;
    }

    public static void injectEntitlementManager(MainActivity instance, EntitlementManager entitlementManagerProvider) {
        instance.entitlementManager = entitlementManagerProvider;
    }

    public static void injectErrorReporter(MainActivity instance, ErrorReporter errorReporter) {
        instance.errorReporter = errorReporter;
    }

    public static void injectIssueContentManager(MainActivity instance, IssueContentManager issueContentManagerProvider) {
        instance.issueContentManager = issueContentManagerProvider;
    }

    public static void injectKioskConfigurationManager(MainActivity instance, KioskConfigurationManager kioskConfigurationManager) {
        instance.kioskConfigurationManager = kioskConfigurationManager;
    }

    /**
     * The parameter named referrerProvider is a resolved InstallReferrerService, and it is stored
     * in installReferrerService.
     */
    public static void injectInstallReferrer(MainActivity instance, InstallReferrerService referrerProvider) {
        instance.installReferrerService = referrerProvider;
    }

    public static void injectNavigationUrlHandler(MainActivity instance, NavigationActionUrlHandler navigationActionUrlHandlerProvider) {
        instance.navigationActionUrlHandler = navigationActionUrlHandlerProvider;
    }

    /**
     * The PurpleAppActionUrlHandler goes into the activity field named actionUrlHandler.
     */
    public static void injectPurpleUrlHandler(MainActivity instance, PurpleAppActionUrlHandler purpleActionUrlHandlerProvider) {
        instance.actionUrlHandler = purpleActionUrlHandlerProvider;
    }

    public static void injectSettingsManager(MainActivity instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

    /**
     * The ConnectionManager is stored in the field named firebaseService.
     */
    public static void injectFirebaseService(MainActivity instance, ConnectionManager firebaseService) {
        instance.firebaseService = firebaseService;
    }

    public static void injectRatingManager(MainActivity instance, RatingManager ratingManagerProvider) {
        instance.ratingManager = ratingManagerProvider;
    }

    /**
     * pushManagerProvider1 is a resolved PushManager value, not a Provider.
     */
    public static void injectPushManager(MainActivity instance, PushManager pushManagerProvider1) {
        instance.pushManager = pushManagerProvider1;
    }

    public static void injectPersistentDataService(MainActivity instance, PersistentDataService persistentDataService) {
        instance.persistentDataService = persistentDataService;
    }

    public static void injectUserInteractionManager(MainActivity instance, UserInteractionManager userInteractionManager) {
        instance.userInteractionManager = userInteractionManager;
    }

    /**
     * Receives the value supplied by the field named sessionManagerProvider.
     */
    public static void injectDispatcherProvider(MainActivity instance, DispatcherProvider dispatcherProvider) {
        instance.dispatcherProvider = dispatcherProvider;
    }

    public static void injectWebViewLifecycleManager(MainActivity instance, WebViewLifecycleManager webViewLifecycleManagerProvider) {
        instance.webViewLifecycleManager = webViewLifecycleManagerProvider;
    }
}
