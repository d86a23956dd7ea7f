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

/**
 * Holds one provider per member of PurpleApplication and offers static setters that write each
 * member. The setters never read the provider fields held here.
 */
public final class PurpleApplicationMembersInjector {
    private final fb.a_2<AppInitializationManager> appInitializationManager;
    private final fb.a_2<AppConfigurationManager> configProvider;
    private final fb.a_2<lifecycle.AppLifecycleService> appLifecycleServiceProvider;
    private final fb.a_2<PurpleAppResourcesManager> appResourcesManagerProvider;
    private final fb.a_2<AppStatusManager> appStatusManagerProvider;
    private final fb.a_2<device.DeviceIdManager> deviceIdManagerProvider;
    private final fb.a_2<KioskContext> kioskContextProvider;
    private final fb.a_2<metadata.MetadataManager> metadataManagerProvider;
    private final fb.a_2<settings.ContentSettings> contentSettingsProvider;
    private final fb.a_2<PushManager> pushManagerProvider;
    private final fb.a_2<TrackingManager> trackingManagerProvider;
    private final fb.a_2<PurpleKioskActionUrlHandler> kioskActionUrlHandler;
    private final fb.a_2<PurplePushListener> purplePushListener;
    private final fb.a_2<RatingManager> ratingManager;
    private final fb.a_2<PurpleDynamicConfigManager> dynamicConfigManager;
    private final fb.a_2<PluginHost> pluginHost;
    private final fb.a_2<InstallReferrerService> installReferrerService;

    /**
     * Keeps the seventeen providers in the order given. Callers must pass them in the same order,
     * because several share the generic type shape and a swap would still compile.
     */
    public PurpleApplicationMembersInjector(
            fb.a_2<AppInitializationManager> appInitializationManager,
            fb.a_2<AppConfigurationManager> configProvider,
            fb.a_2<lifecycle.AppLifecycleService> appLifecycleServiceProvider,
            fb.a_2<PurpleAppResourcesManager> appResourcesManagerProvider,
            fb.a_2<AppStatusManager> appStatusManagerProvider,
            fb.a_2<device.DeviceIdManager> deviceIdManagerProvider,
            fb.a_2<KioskContext> kioskContextProvider,
            fb.a_2<metadata.MetadataManager> metadataManagerProvider,
            fb.a_2<settings.ContentSettings> contentSettingsProvider,
            fb.a_2<PushManager> pushManagerProvider,
            fb.a_2<TrackingManager> trackingManagerProvider,
            fb.a_2<PurpleKioskActionUrlHandler> kioskActionUrlHandler,
            fb.a_2<PurplePushListener> purplePushListener,
            fb.a_2<RatingManager> ratingManager,
            fb.a_2<PurpleDynamicConfigManager> dynamicConfigManager,
            fb.a_2<PluginHost> pluginHost,
            fb.a_2<InstallReferrerService> installReferrerService) {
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
     * Stores the provider itself, not a resolved value, so the manager is built only when the
     * application first asks for it.
     */
    public static void setConfigProvider(
            PurpleApplication instance, fb.a_2<AppConfigurationManager> configProvider) {
        instance.configProvider = configProvider;
    }

    /**
     * Unlike the provider setters, this assigns a ready instance, so the manager already exists
     * when injection runs.
     */
    public static void setAppInitializationManager(
            PurpleApplication instance, AppInitializationManager appInitializationManager) {
        instance.appInitializationManager = appInitializationManager;
    }

    /**
     * Writes the lifecycle service provider into the field named consentManagerProvider. The
     * setter name and the field name do not match, so search by field when tracing its use.
     */
    public static void setAppLifecycleServiceProvider(
            PurpleApplication instance,
            fb.a_2<lifecycle.AppLifecycleService> appLifecycleServiceProvider) {
        instance.consentManagerProvider = appLifecycleServiceProvider;
    }

    public static void setResourcesProvider(
            PurpleApplication instance,
            fb.a_2<PurpleAppResourcesManager> appResourcesManagerProvider) {
        instance.appResourcesManagerProvider = appResourcesManagerProvider;
    }

    public static void setAppStatusProvider(
            PurpleApplication instance,
            fb.a_2<AppStatusManager> appStatusManagerProvider) {
        instance.appStatusManagerProvider = appStatusManagerProvider;
    }

    /**
     * Despite its name, this stores the device id manager provider.
     */
    public static void setSettingsProvider(
            PurpleApplication instance, fb.a_2<device.DeviceIdManager> deviceIdManagerProvider) {
        instance.deviceIdManagerProvider = deviceIdManagerProvider;
    }

    public static void setDynamicConfigManager(
            PurpleApplication instance, PurpleDynamicConfigManager dynamicConfigManager) {
        instance.dynamicConfigManager = dynamicConfigManager;
    }

    public static void setInstallReferrer(
            PurpleApplication instance, InstallReferrerService installReferrerService) {
        instance.installReferrerService = installReferrerService;
    }

    public static void setKioskContextProvider(
            PurpleApplication instance, fb.a_2<KioskContext> kioskContextProvider) {
        instance.kioskContextProvider = kioskContextProvider;
    }

    /**
     * Despite its name, this stores the metadata manager provider.
     */
    public static void setPresenterProvider(
            PurpleApplication instance, fb.a_2<metadata.MetadataManager> metadataManagerProvider) {
        instance.metadataManagerProvider = metadataManagerProvider;
    }

    /**
     * Assigns the plugin host to the field named pluginManager.
     */
    public static void setPluginManager(PurpleApplication instance, PluginHost pluginHost) {
        instance.pluginManager = pluginHost;
    }

    /**
     * Despite its name, this stores the content settings provider in presenterManagerProvider.
     */
    public static void setDeviceProvider(
            PurpleApplication instance, fb.a_2<settings.ContentSettings> contentSettingsProvider) {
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

    public static void setPushManagerProvider(
            PurpleApplication instance, fb.a_2<PushManager> pushManagerProvider) {
        instance.pushManagerProvider = pushManagerProvider;
    }

    public static void setRatingManager(PurpleApplication instance, RatingManager ratingManager) {
        instance.ratingManager = ratingManager;
    }

    public static void setTrackingProvider(
            PurpleApplication instance, fb.a_2<TrackingManager> trackingManagerProvider) {
        instance.trackingManagerProvider = trackingManagerProvider;
    }
}
