/*
 * Holds javax.inject providers for the PurpleApplication's dependencies and offers static setters
 * that write each dependency straight into a field of a given PurpleApplication instance. The
 * constructor only records the providers, and the setters do not read them, so a caller resolves
 * what it needs and calls each setter itself. Some setters store a Provider, which leaves
 * construction to a later get() by the application. Others store a resolved object, which must
 * therefore exist before the setter runs. No setter checks for null; each simply overwrites the
 * field's previous value.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.config.PurpleDynamicConfigManager;
import com.raltalor.purple.android.core.startup.AppInitializationManager;
import com.raltalor.purple.android.installreferrer.InstallReferrerService;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler;
import com.raltalor.purple.android.plugin.PluginHost;
import com.raltalor.purple.android.push.PurplePushListener;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.rating.RatingManager;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;

public final class PurpleApplicationMembersInjector {
    private final javax.inject.Provider<AppInitializationManager> appInitializationManager;
    private final javax.inject.Provider<AppConfigurationManager> configProvider;
    private final javax.inject.Provider<lifecycle.AppLifecycleService> appLifecycleServiceProvider;
    private final javax.inject.Provider<PurpleAppResourcesManager> appResourcesManagerProvider;
    private final javax.inject.Provider<AppStatusManager> appStatusManagerProvider;
    private final javax.inject.Provider<app.locale.DeviceIdManager> deviceIdManagerProvider;
    private final javax.inject.Provider<KioskContext> kioskContextProvider;
    private final javax.inject.Provider<metadata.MetadataManager> metadataManagerProvider;
    private final javax.inject.Provider<presentation.ContentSettings> contentSettingsProvider;
    private final javax.inject.Provider<PushManager> pushManagerProvider;
    private final javax.inject.Provider<TrackingManager> trackingManagerProvider;
    private final javax.inject.Provider<PurpleKioskActionUrlHandler> kioskActionUrlHandler;
    private final javax.inject.Provider<PurplePushListener> purplePushListener;
    private final javax.inject.Provider<RatingManager> ratingManager;
    private final javax.inject.Provider<PurpleDynamicConfigManager> dynamicConfigManager;
    private final javax.inject.Provider<PluginHost> pluginHost;
    private final javax.inject.Provider<InstallReferrerService> installReferrerService;

    /**
     * Every parameter has a distinct generic type, so passing providers in the wrong order fails
     * to compile rather than mixing dependencies up.
     */
    public PurpleApplicationMembersInjector(
            javax.inject.Provider<AppInitializationManager> appInitializationManager,
            javax.inject.Provider<AppConfigurationManager> configProvider,
            javax.inject.Provider<lifecycle.AppLifecycleService> appLifecycleServiceProvider,
            javax.inject.Provider<PurpleAppResourcesManager> appResourcesManagerProvider,
            javax.inject.Provider<AppStatusManager> appStatusManagerProvider,
            javax.inject.Provider<app.locale.DeviceIdManager> deviceIdManagerProvider,
            javax.inject.Provider<KioskContext> kioskContextProvider,
            javax.inject.Provider<metadata.MetadataManager> metadataManagerProvider,
            javax.inject.Provider<presentation.ContentSettings> contentSettingsProvider,
            javax.inject.Provider<PushManager> pushManagerProvider,
            javax.inject.Provider<TrackingManager> trackingManagerProvider,
            javax.inject.Provider<PurpleKioskActionUrlHandler> kioskActionUrlHandler,
            javax.inject.Provider<PurplePushListener> purplePushListener,
            javax.inject.Provider<RatingManager> ratingManager,
            javax.inject.Provider<PurpleDynamicConfigManager> dynamicConfigManager,
            javax.inject.Provider<PluginHost> pluginHost,
            javax.inject.Provider<InstallReferrerService> installReferrerService) {
        // These are assignments only. No provider is resolved during construction, so building the
        // injector creates no dependency.
        this.appInitializationManager = appInitializationManager;
        this.configProvider = configProvider;
        this.appLifecycleServiceProvider = appLifecycleServiceProvider;
        this.appResourcesManagerProvider = appResourcesManagerProvider;
        this.appStatusManagerProvider = appStatusManagerProvider;
        this.deviceIdManagerProvider = deviceIdManagerProvider;
        this.kioskContextProvider = kioskContextProvider;
        this.metadataManagerProvider = metadataManagerProvider;
        this.contentSettingsProvider = contentSettingsProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.kioskActionUrlHandler = kioskActionUrlHandler;
        this.purplePushListener = purplePushListener;
        this.ratingManager = ratingManager;
        this.dynamicConfigManager = dynamicConfigManager;
        this.pluginHost = pluginHost;
        this.installReferrerService = installReferrerService;
    }

    /**
     * Each setter is static and receives the target instance, so it writes the application's field
     * directly; this relies on PurpleApplication keeping those fields visible to this package.
     * Every setter touches one distinct field and none reads another, so the setters may be called
     * in any order.
     */
    public static void setConfigProvider(
            PurpleApplication instance, javax.inject.Provider<AppConfigurationManager> configProvider) {
        instance.configProvider = configProvider;
    }

    /**
     * This takes the manager itself, not a provider, so the manager must be built before the call.
     * The same holds for every setter here whose parameter is not a Provider.
     */
    public static void setAppInitializationManager(
            PurpleApplication instance, AppInitializationManager appInitializationManager) {
        instance.appInitializationManager = appInitializationManager;
    }

    /**
     * The provider is stored in the application's consentManagerProvider field, so code on the
     * application side reads the lifecycle service through that field name.
     */
    public static void setAppLifecycleServiceProvider(
            PurpleApplication instance,
            javax.inject.Provider<lifecycle.AppLifecycleService> appLifecycleServiceProvider) {
        instance.consentManagerProvider = appLifecycleServiceProvider;
    }

    public static void setResourcesProvider(
            PurpleApplication instance,
            javax.inject.Provider<PurpleAppResourcesManager> appResourcesManagerProvider) {
        instance.appResourcesManagerProvider = appResourcesManagerProvider;
    }

    public static void setAppStatusProvider(
            PurpleApplication instance,
            javax.inject.Provider<AppStatusManager> appStatusManagerProvider) {
        instance.appStatusManagerProvider = appStatusManagerProvider;
    }

    /**
     * The setter named setSettingsProvider writes the DeviceIdManager provider into
     * deviceIdManagerProvider.
     */
    public static void setSettingsProvider(
            PurpleApplication instance, javax.inject.Provider<app.locale.DeviceIdManager> deviceIdManagerProvider) {
        instance.deviceIdManagerProvider = deviceIdManagerProvider;
    }

    /**
     * As with the other instance setters, replacing the value later changes the object the
     * application holds, but nothing that already copied a reference to the old one.
     */
    public static void setDynamicConfigManager(
            PurpleApplication instance, PurpleDynamicConfigManager dynamicConfigManager) {
        instance.dynamicConfigManager = dynamicConfigManager;
    }

    /**
     * The install referrer service arrives as a ready instance and is stored in
     * installReferrerService.
     */
    public static void setInstallReferrer(
            PurpleApplication instance, InstallReferrerService installReferrerService) {
        instance.installReferrerService = installReferrerService;
    }

    public static void setKioskContextProvider(
            PurpleApplication instance, javax.inject.Provider<KioskContext> kioskContextProvider) {
        instance.kioskContextProvider = kioskContextProvider;
    }

    /**
     * Writes the MetadataManager provider to the application's metadataManagerProvider field.
     */
    public static void setPresenterProvider(
            PurpleApplication instance, javax.inject.Provider<metadata.MetadataManager> metadataManagerProvider) {
        instance.metadataManagerProvider = metadataManagerProvider;
    }

    /**
     * The PluginHost is stored in the field pluginManager.
     */
    public static void setPluginManager(PurpleApplication instance, PluginHost pluginHost) {
        instance.pluginManager = pluginHost;
    }

    /**
     * The ContentSettings provider is kept in presenterManagerProvider on the application, which
     * is the field its consumers must read.
     */
    public static void setDeviceProvider(
            PurpleApplication instance, javax.inject.Provider<presentation.ContentSettings> contentSettingsProvider) {
        instance.presenterManagerProvider = contentSettingsProvider;
    }

    public static void setKioskActionUrlHandler(
            PurpleApplication instance, PurpleKioskActionUrlHandler kioskActionUrlHandler) {
        instance.kioskActionUrlHandler = kioskActionUrlHandler;
    }

    public static void setPushListener(
            PurpleApplication instance, PurplePushListener purplePushListener) {
        instance.purplePushListener = purplePushListener;
    }

    /**
     * Provider-typed setters such as this one defer creating the PushManager until the application
     * calls get(). Whether a get() reuses an instance depends on how the provider was bound.
     */
    public static void setPushManagerProvider(
            PurpleApplication instance, javax.inject.Provider<PushManager> pushManagerProvider) {
        instance.pushManagerProvider = pushManagerProvider;
    }

    public static void setRatingManager(PurpleApplication instance, RatingManager ratingManager) {
        instance.ratingManager = ratingManager;
    }

    public static void setTrackingProvider(
            PurpleApplication instance, javax.inject.Provider<TrackingManager> trackingManagerProvider) {
        instance.trackingManagerProvider = trackingManagerProvider;
    }
}
