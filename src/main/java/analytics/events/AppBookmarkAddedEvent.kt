/*
 * Reports a bookmark being added under the key APP_BOOKMARK_ADDED, with BookmarkEvent building the
 * parameters and extras defaulting to none.
 */
package analytics.events

import com.raltalor.purple.android.bookmarks.Bookmark
import kiosk.DownloadableIssue

class AppBookmarkAddedEvent(bookmark: Bookmark, issue: DownloadableIssue, additionalParameters: Map<String, String> = emptyMap()) :
    BookmarkEvent("APP_BOOKMARK_ADDED", bookmark, issue, additionalParameters) {

    companion object
}
