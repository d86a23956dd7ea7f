/*
 * Root for this package's events, tying BaseTrackingEvent to AnalyticsEvent.
 */
package analytics.events

import com.raltalor.purple.android.tracking.BaseTrackingEvent

abstract class TrackingEvent(eventKey: String) : BaseTrackingEvent(eventKey), AnalyticsEvent
