/*
 * Holds providers for the services a SplashFragment depends on, and offers static methods that
 * each write one supplied instance into one field of that fragment. The static methods neither
 * read the stored providers nor depend on one another, so a caller resolves each dependency itself
 * and may inject them in any order. Every target field is assigned directly, so each must be
 * visible within this package. Some method and provider names differ from the fragment fields they
 * serve, so match them by parameter type rather than by name.
 */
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

import javax.inject.Provider;

import onboarding.OnboardingManager;

public final class SplashFragmentMembersInjector {

    /**
     * Provider for the TrackingManager, kept with the others in the same order as the constructor
     * parameters.
     */
    private final Provider<TrackingManager> trackingProvider;

    private final Provider<AppStatusManager> appStatusManagerProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    /**
     * Provider named config; it supplies the AppConfigurationManager that injectConfig writes to
     * appConfigurationManager.
     */
    private final Provider<AppConfigurationManager> configProvider;

    /**
     * Supplies PurpleAppResourcesManager, which injectResourcesManager stores in the fragment
     * field appResourcesManager.
     */
    private final Provider<PurpleAppResourcesManager> resourcesManagerProvider;

    private final Provider<KioskContext> kioskContextProvider;

    private final Provider<AppStatusChecker> appStatusCheckerProvider;

    private final Provider<AppInitializationManager> appInitializationManagerProvider;

    /**
     * Supplies the ConsentManagementPlatform that injectConsentPlatform writes to
     * consentManagementPlatform.
     */
    private final Provider<ConsentManagementPlatform> consentPlatformProvider;

    /**
     * Despite its name this provides an OnboardingManager; injectNotifier is the matching setter
     * and writes the onboardingManager field.
     */
    private final Provider<OnboardingManager> notifierProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    /**
     * Provides the KioskConfigurationManager; injectSettings is the matching setter and writes
     * kioskConfigurationManager.
     */
    private final Provider<KioskConfigurationManager> settingsProvider;

    /**
     * Stores all twelve providers without calling get on any of them, so building the injector
     * creates no dependency; the parameter order is the order a caller must pass them in.
     */
    public SplashFragmentMembersInjector(
            Provider<TrackingManager> trackingProvider,
            Provider<AppStatusManager> appStatusManagerProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<AppConfigurationManager> configProvider,
            Provider<PurpleAppResourcesManager> resourcesManagerProvider,
            Provider<KioskContext> kioskContextProvider,
            Provider<AppStatusChecker> appStatusCheckerProvider,
            Provider<AppInitializationManager> appInitializationManagerProvider,
            Provider<ConsentManagementPlatform> consentPlatformProvider,
            Provider<OnboardingManager> notifierProvider,
            Provider<EntitlementManager> entitlementManagerProvider,
            Provider<KioskConfigurationManager> settingsProvider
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

    /**
     * Writes the fragment's actionUrlManager field and nothing else; a null argument simply leaves
     * the field null.
     */
    public static void injectActionUrlManager(SplashFragment fragment, ActionUrlManager actionUrlManager) { fragment.actionUrlManager = actionUrlManager; }

    /**
     * The config name maps to the fragment field appConfigurationManager; whatever that field held
     * before is overwritten.
     */
    public static void injectConfig(SplashFragment fragment, AppConfigurationManager config) {
        fragment.appConfigurationManager = config;
    }

    /**
     * Assigns the same AppInitializationManager type that the dialog injectors in this package
     * also write into their fragments.
     */
    public static void injectAppInitializationManager(SplashFragment fragment, AppInitializationManager appInitializationManager) { fragment.appInitializationManager = appInitializationManager; }

    /**
     * Stores the resources manager under the fragment field appResourcesManager, not under a field
     * named resourcesManager.
     */
    public static void injectResourcesManager(SplashFragment fragment, PurpleAppResourcesManager resourcesManager) { fragment.appResourcesManager = resourcesManager; }

    /**
     * Writes appStatusChecker; this is a different type from the AppStatusManager that
     * injectAppStatusManager writes.
     */
    public static void injectAppStatusChecker(SplashFragment fragment, AppStatusChecker appStatusChecker) {
        fragment.appStatusChecker = appStatusChecker;
    }

    public static void injectAppStatusManager(SplashFragment fragment, AppStatusManager appStatusManager) { fragment.appStatusManager = appStatusManager; }

    /**
     * The consent platform is stored as consentManagementPlatform on the fragment.
     */
    public static void injectConsentPlatform(SplashFragment fragment, ConsentManagementPlatform consentManagementPlatform) {
        fragment.consentManagementPlatform = consentManagementPlatform;
    }

    public static void injectEntitlementManager(SplashFragment fragment, EntitlementManager entitlementManager) {
        fragment.entitlementManager = entitlementManager;
    }

    /**
     * Named settings, but it writes the KioskConfigurationManager into kioskConfigurationManager.
     */
    public static void injectSettings(SplashFragment fragment, KioskConfigurationManager settings) {
        fragment.kioskConfigurationManager = settings;
    }

    /**
     * Direct assignment of the kiosk context; calling it again replaces the earlier value.
     */
    public static void injectKioskContext(SplashFragment fragment, KioskContext kioskContext) { fragment.kioskContext = kioskContext; }

    /**
     * Named notifier, yet it takes an OnboardingManager and writes onboardingManager.
     */
    public static void injectNotifier(SplashFragment fragment, OnboardingManager onboardingManager) { fragment.onboardingManager = onboardingManager; }
}
