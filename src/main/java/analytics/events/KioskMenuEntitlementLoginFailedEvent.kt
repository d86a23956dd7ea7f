/*
 * Event with no parameters that reports a failed entitlement login from the kiosk menu.
 */
package analytics.events

class KioskMenuEntitlementLoginFailedEvent : TrackingEvent("KIOSK_MENU_ENTITLEMENT_LOGIN_FAILED") {

    companion object
}
