/*
 * Base for content events: the superclass init adds CONTENT_ID and CONTENT_NAME before any
 * subclass parameters.
 */
package analytics.events

abstract class ContentEvent(eventKey: String, contentId: String, contentName: String) : TrackingEvent(eventKey) {

    init {
        addOptionalParameter("CONTENT_ID", contentId)
        addOptionalParameter("CONTENT_NAME", contentName)
    }

    companion object
}
