package analytics

import analytics.events.TrackingEvent

/**
 * Tracked when the app menu drawer is opened.
 */
class DrawerOpenedEvent : TrackingEvent("APP_MENU_OPENED")
