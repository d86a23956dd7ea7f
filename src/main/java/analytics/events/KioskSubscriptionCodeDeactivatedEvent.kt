/*
 * Reports deactivation of a subscription code, sending the code itself under SUBSCRIPTION_CODE.
 */
package analytics.events

class KioskSubscriptionCodeDeactivatedEvent(subscriptionCode: String) : TrackingEvent("KIOSK_SUBSCRIPTION_CODE_DEACTIVATED") {

    init {
        addOptionalParameter("SUBSCRIPTION_CODE", subscriptionCode)
    }

    companion object
}
