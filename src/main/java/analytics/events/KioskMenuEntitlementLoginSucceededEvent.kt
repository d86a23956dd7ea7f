/*
 * Event with no parameters that reports a successful entitlement login from the kiosk menu.
 */
package analytics.events

class KioskMenuEntitlementLoginSucceededEvent : TrackingEvent("KIOSK_MENU_ENTITLEMENT_LOGIN_SUCCEEDED") {

    companion object
}
