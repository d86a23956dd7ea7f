/*
 * Reports a bookmark being deleted under the key APP_BOOKMARK_DELETED, with BookmarkEvent building
 * the parameters and extras defaulting to none.
 */
package analytics.events

import com.raltalor.purple.android.bookmarks.Bookmark
import kiosk.DownloadableIssue

class AppBookmarkDeletedEvent(bookmark: Bookmark, issue: DownloadableIssue, additionalParameters: Map<String, String> = emptyMap()) :
    BookmarkEvent("APP_BOOKMARK_DELETED", bookmark, issue, additionalParameters) {

    companion object
}
