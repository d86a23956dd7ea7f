/*
 * The base class of one tracking service. Subclasses supply the config key and the vendor id and
 * implement the track and attribute methods. The base holds the consent status that the manager
 * hands in through onConsentUpdated, and isEnabled is true only while that status is GRANTED. The
 * lifecycle and foreground/background hooks do nothing unless overridden. Their signatures match
 * ApplicationLifeCycleHelper.Listener's callbacks, so a service overrides only the ones it needs.
 */
package com.raltalor.purple.android.tracking

import android.app.Activity
import android.os.Bundle
import analytics.events.AnalyticsEvent
import com.raltalor.purple.android.consent.ConsentStatus
import de.psdev.licensesdialog.model.Notice
import purchases.PurchaseEvent
import views.ViewEvent

/**
 * A tracking service that [PurpleTrackingManager] creates for each class the manifest's meta-data
 * names (value `com.raltalor.purple.android.tracking.TrackingService`), through a public
 * constructor taking the [TrackingServiceContext]. It is enabled while its vendor has consent;
 * events reach it only then, each with its entry of the service's config.
 */
abstract class TrackingService(protected val context: TrackingServiceContext) {

    /** The service's name, used in logs. */
    open val name: String
        get() = javaClass.simpleName

    /** The key of the service's entry in tracking_config.json. */
    abstract val configKey: String

    /** The vendor whose consent the CMP is asked for. */
    abstract val vendorId: String

    /**
     * Empty unless a service overrides it.
     */
    open val versionInfo: String
        get() = ""

    /** The open source notices of the service's SDK, listed on the app info screen. */
    open fun getOpenSourceNotices(): List<Notice> = emptyList()

    /** The consent last handed in by the tracking manager; nothing is granted before. */
    protected var consentStatus: ConsentStatus = ConsentStatus.UNKNOWN
        private set

    /**
     * Any status other than GRANTED reads as disabled, including UNKNOWN before the first update.
     */
    open val isEnabled: Boolean
        get() = consentStatus == ConsentStatus.GRANTED

    /**
     * An override that skips super leaves consentStatus unchanged, because its setter is private,
     * so isEnabled keeps its old value.
     */
    open fun onConsentUpdated(status: ConsentStatus) {
        consentStatus = status
    }

    abstract fun trackAction(event: AnalyticsEvent, config: EventConfig)

    abstract fun trackView(event: ViewEvent, config: EventConfig)

    abstract fun trackPurchase(event: PurchaseEvent, config: EventConfig)

    /**
     * String values and boolean flags arrive through separate overloads, both with the attribute's
     * config.
     */
    abstract fun setAttribute(key: String, config: AttributeConfig, value: String)

    abstract fun setAttribute(key: String, config: AttributeConfig, value: Boolean)

    abstract fun removeAttribute(key: String, config: AttributeConfig)

    /**
     * The hooks below do nothing by default.
     */
    open fun applicationEnteredForeground() {}

    open fun applicationEnteredBackground() {}

    open fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    open fun onActivityStarted(activity: Activity) {}

    open fun onActivityResumed(activity: Activity) {}

    open fun onActivityPaused(activity: Activity) {}

    open fun onActivityStopped(activity: Activity) {}

    open fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    open fun onActivityDestroyed(activity: Activity) {}
}
