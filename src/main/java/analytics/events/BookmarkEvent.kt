/*
 * Shared base for bookmark events, where the subclass passes its event key and the init block
 * turns the bookmark and issue into parameters.
 */
package analytics.events

import com.raltalor.purple.android.bookmarks.Bookmark
import com.raltalor.purple.android.tracking.addIssueParameters
import kiosk.DownloadableIssue

abstract class BookmarkEvent(
    eventKey: String,
    bookmark: Bookmark,
    issue: DownloadableIssue,
    additionalParameters: Map<String, String>
) : TrackingEvent(eventKey) {

    /**
     * A missing bookmark field is sent as an empty string, so all four keys always reach
     * addOptionalParameter whatever the bookmark holds.
     */
    init {
        addOptionalParameter("CONTENT_ID", bookmark.issueId ?: "")
        addOptionalParameter("CONTENT_NAME", bookmark.contentName ?: "")
        addOptionalParameter("BOOKMARK_SECTION", bookmark.section ?: "")
        addOptionalParameter("BOOKMARK_TITLE", bookmark.title ?: "")
        addIssueParameters(issue)
        for ((key, value) in additionalParameters) {
            addOptionalParameter(key, value)
        }
    }

    companion object
}
