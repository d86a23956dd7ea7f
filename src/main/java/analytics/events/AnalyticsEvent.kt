/*
 * Marker type joining analytics events to the shared TrackableEvent contract.
 */
package analytics.events

import com.raltalor.purple.android.tracking.TrackableEvent

interface AnalyticsEvent : TrackableEvent
