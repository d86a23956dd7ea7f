/*
 * Creates an EntitlementActionUrlHandler straight from its constructor, with no module involved,
 * from seven dependencies: the MainActivity, an ActionUrlManager, a KioskConfigurationManager, an
 * EntitlementManager, a KioskManager, a TrackingManager and a DispatcherProvider. Each dependency
 * sits behind a provider until get resolves all seven and passes them in the same order to the
 * static provide method. A constructor never yields null, so no null check is applied here, unlike
 * the module-backed factories beside it. Every get builds a new handler.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import dispatchers.DispatcherProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import configuration.KioskConfigurationManager;

public final class EntitlementActionUrlHandlerFactory implements Factory<EntitlementActionUrlHandler> {

    private final Provider<MainActivity> mainActivityProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    /**
     * Holds the KioskConfigurationManager provider, passed as the third constructor argument.
     */
    private final Provider<KioskConfigurationManager> sessionProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    private final Provider<KioskManager> kioskProvider;

    private final Provider<TrackingManager> trackingProvider;

    /**
     * Holds the DispatcherProvider provider, passed last to the handler constructor.
     */
    private final Provider<DispatcherProvider> analyticsProvider;

    public EntitlementActionUrlHandlerFactory(Provider<MainActivity> mainActivityProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskConfigurationManager> sessionProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskManager> kioskProvider, Provider<TrackingManager> trackingProvider, Provider<DispatcherProvider> analyticsProvider) {
        this.mainActivityProvider = mainActivityProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.sessionProvider = sessionProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.kioskProvider = kioskProvider;
        this.trackingProvider = trackingProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static EntitlementActionUrlHandlerFactory create(Provider<MainActivity> mainActivityProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskConfigurationManager> sessionProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskManager> kioskProvider, Provider<TrackingManager> trackingProvider, Provider<DispatcherProvider> analyticsProvider) {
        return new EntitlementActionUrlHandlerFactory(mainActivityProvider, actionUrlManagerProvider, sessionProvider, entitlementManagerProvider, kioskProvider, trackingProvider, analyticsProvider);
    }

    /**
     * Parameter order mirrors the handler constructor; all seven types differ, so a swapped
     * argument fails to compile rather than passing silently.
     */
    public static EntitlementActionUrlHandler provideEntitlementActionUrlHandler(MainActivity mainActivity, ActionUrlManager actionUrlManager, KioskConfigurationManager session, EntitlementManager entitlementManager, KioskManager kiosk, TrackingManager tracking, DispatcherProvider analytics) {
        return new EntitlementActionUrlHandler(mainActivity, actionUrlManager, session, entitlementManager, kiosk, tracking, analytics);
    }

    @Override
    public EntitlementActionUrlHandler get() {
        // Every provider is resolved on each call, including MainActivity, so a handler built
        // later receives whichever activity instance the provider returns at that moment.
        return provideEntitlementActionUrlHandler(mainActivityProvider.get(), actionUrlManagerProvider.get(), sessionProvider.get(), entitlementManagerProvider.get(), kioskProvider.get(), trackingProvider.get(), analyticsProvider.get());
    }
}
