/*
 * Reports activation of a subscription code, sending the code itself under SUBSCRIPTION_CODE.
 */
package analytics.events

class KioskSubscriptionCodeActivatedEvent(subscriptionCode: String) : TrackingEvent("KIOSK_SUBSCRIPTION_CODE_ACTIVATED") {

    init {
        addOptionalParameter("SUBSCRIPTION_CODE", subscriptionCode)
    }

    companion object
}
