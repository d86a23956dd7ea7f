package com.raltalor.purple.android.ui.splash;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.core.startup.AppInitializationManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import configuration.KioskConfigurationManager;

import fb.a_2;

import notifier.PlatformNotifier;

public final class SplashFragmentMembersInjector {

    private final a_2<TrackingManager> trackingProvider;

    private final a_2<AppStatusManager> appStatusManagerProvider;

    private final a_2<ActionUrlManager> actionUrlManagerProvider;

    private final a_2<AppConfigurationManager> configProvider;

    private final a_2<PurpleAppResourcesManager> resourcesManagerProvider;

    private final a_2<KioskContext> kioskContextProvider;

    private final a_2<AppStatusChecker> appStatusCheckerProvider;

    private final a_2<AppInitializationManager> appInitializationManagerProvider;

    private final a_2<ConsentManagementPlatform> consentPlatformProvider;

    private final a_2<PlatformNotifier> notifierProvider;

    private final a_2<EntitlementManager> entitlementManagerProvider;

    private final a_2<KioskConfigurationManager> settingsProvider;

    public SplashFragmentMembersInjector(
            a_2<TrackingManager> trackingProvider,
            a_2<AppStatusManager> appStatusManagerProvider,
            a_2<ActionUrlManager> actionUrlManagerProvider,
            a_2<AppConfigurationManager> configProvider,
            a_2<PurpleAppResourcesManager> resourcesManagerProvider,
            a_2<KioskContext> kioskContextProvider,
            a_2<AppStatusChecker> appStatusCheckerProvider,
            a_2<AppInitializationManager> appInitializationManagerProvider,
            a_2<ConsentManagementPlatform> consentPlatformProvider,
            a_2<PlatformNotifier> notifierProvider,
            a_2<EntitlementManager> entitlementManagerProvider,
            a_2<KioskConfigurationManager> settingsProvider
    ){
        this.trackingProvider = trackingProvider;
        this.appStatusManagerProvider = appStatusManagerProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.configProvider = configProvider;
        this.resourcesManagerProvider = resourcesManagerProvider;
        this.kioskContextProvider = kioskContextProvider;
        this.appStatusCheckerProvider = appStatusCheckerProvider;
        this.appInitializationManagerProvider = appInitializationManagerProvider;
        this.consentPlatformProvider = consentPlatformProvider;
        this.notifierProvider = notifierProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.settingsProvider = settingsProvider;
    }

    public static void injectActionUrlManager(SplashFragment fragment, ActionUrlManager actionUrlManager) { fragment.actionUrlManager = actionUrlManager; }

    public static void injectConfig(SplashFragment fragment, AppConfigurationManager config) {
        fragment.appConfigurationManager = config;
    }

    public static void injectAppInitializationManager(SplashFragment fragment, AppInitializationManager appInitializationManager) { fragment.appInitializationManager = appInitializationManager; }

    public static void injectResourcesManager(SplashFragment fragment, PurpleAppResourcesManager resourcesManager) { fragment.appResourcesManager = resourcesManager; }

    public static void injectAppStatusChecker(SplashFragment fragment, AppStatusChecker appStatusChecker) {
        fragment.appStatusChecker = appStatusChecker;
    }

    public static void injectAppStatusManager(SplashFragment fragment, AppStatusManager appStatusManager) { fragment.appStatusManager = appStatusManager; }

    public static void injectConsentPlatform(SplashFragment fragment, ConsentManagementPlatform consentManagementPlatform) {
        fragment.consentManagementPlatform = consentManagementPlatform;
    }

    public static void injectEntitlementManager(SplashFragment fragment, EntitlementManager entitlementManager) {
        fragment.entitlementManager = entitlementManager;
    }

    public static void injectSettings(SplashFragment fragment, KioskConfigurationManager settings) {
        fragment.settings = settings;
    }

    public static void injectKioskContext(SplashFragment fragment, KioskContext kioskContext) { fragment.kioskContext = kioskContext; }

    public static void injectNotifier(SplashFragment fragment, PlatformNotifier platformNotifier) { fragment.onboardingManager = platformNotifier; }
}
