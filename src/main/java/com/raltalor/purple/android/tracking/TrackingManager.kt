/*
 * Declares the single tracking interface the app calls. init must run before anything else,
 * because the services and config come from it. isReady and services show what init created.
 * Events come in three kinds, and each kind is matched by a TrackingService method taking an
 * EventConfig.
 */
package com.raltalor.purple.android.tracking

import analytics.events.AnalyticsEvent
import purchases.PurchaseEvent
import views.ViewEvent

/**
 * The app's entry point for tracking: action events, user attributes and flags are handed to the
 * tracking services that [PurpleTrackingManager] loads, once their config is known.
 */
interface TrackingManager {

    /**
     * Loads the tracking services and their config. Events tracked before the config is loaded
     * are queued and replayed afterwards.
     */
    suspend fun init()

    fun trackAction(actionEvent: AnalyticsEvent)

    fun trackView(viewEvent: ViewEvent)

    fun trackPurchase(purchaseEvent: PurchaseEvent)

    /**
     * String attributes and boolean flags are separate calls, matching the two setAttribute
     * overloads of TrackingService.
     */
    fun setAttribute(key: String, value: String)

    fun setFlag(key: String, value: Boolean)

    /**
     * Removes the user attribute [key] from the services.
     */
    fun disableService(key: String)

    /**
     * Switches the debug logging of tracked events on or off.
     */
    fun setEnabled(enabled: Boolean)

    /**
     * True once at least one tracking service was created.
     */
    fun isReady(): Boolean

    /**
     * The tracking services created from the manifest's meta-data.
     */
    val services: List<TrackingService>
}
