package events

import analytics.events.ContentEvent

/**
 * A content that was asked to open.
 */
class ContentOpenEvent(contentId: String, contentName: String) : ContentEvent("CONTENT_OPEN", contentId, contentName)
