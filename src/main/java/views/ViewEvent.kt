package views

import com.raltalor.purple.android.tracking.BaseTrackingEvent
import com.raltalor.purple.android.tracking.TrackableEvent

/**
 * A screen or page view handed to the tracking services.
 */
interface ViewEvent : TrackableEvent

/**
 * Base of the view events.
 */
abstract class ViewEventBase(eventKey: String) : BaseTrackingEvent(eventKey), ViewEvent
