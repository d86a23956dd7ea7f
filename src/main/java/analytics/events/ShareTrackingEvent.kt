package analytics.events

/**
 * Tracked when the app itself is shared.
 */
class ShareTrackingEvent : TrackingEvent("APP_SHARED")
