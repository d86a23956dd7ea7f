/*
 * Incoming create and delete parameters have only nullable fields, so a page may omit any of them,
 * while each outgoing bookmark is one of three sealed subclasses that passes a fixed type string,
 * ISSUE, POST or BUNDLE, to the base class.
 */
package bookmarkapi

/** Params and answers of the `_bookmark` bridge. */
data class CreateBookmarkParams(
    val title: String?,
    val description: String?,
    val issueId: String?,
    val postId: String?,
    val bundleId: String?,
    val thumbnailPath: String?,
    val sharingEnabled: Boolean?,
    val sharingText: String?,
    val sharingUrl: String?,
    val customData: Map<String, String>?
)

/**
 * The id of the bookmark to delete, which is null when the page sends none.
 */
data class DeleteBookmarkParams(val id: String?)

data class CreateBookmarkResult(val bookmark: BookmarkData)

data class BookmarksResult(val bookmarks: List<BookmarkData>)

/** One bookmark; [type] tells the page which kind it is. */
sealed class BookmarkData(val type: String)

/**
 * Only issue bookmarks carry page fields and a content type, and each page field may be null.
 */
data class IssueBookmarkData(
    val issueId: String,
    val id: String,
    val title: String,
    val description: String,
    val sharingEnabled: Boolean,
    val sharingText: String?,
    val sharingUrl: String?,
    val thumbnailUrl: String?,
    val customData: Map<String, String>,
    val created: Long,
    val pageId: String?,
    val pageLabel: String?,
    val pageIndex: Int?,
    val contentType: String
) : BookmarkData("ISSUE")

data class PostBookmarkData(
    val postId: String,
    val id: String,
    val title: String,
    val description: String,
    val sharingEnabled: Boolean,
    val sharingText: String?,
    val sharingUrl: String?,
    val thumbnailUrl: String?,
    val customData: Map<String, String>,
    val created: Long
) : BookmarkData("POST")

/**
 * A bundle bookmark may also name a post through its optional postId.
 */
data class BundleBookmarkData(
    val bundleId: String,
    val id: String,
    val title: String,
    val description: String,
    val sharingEnabled: Boolean,
    val sharingText: String?,
    val sharingUrl: String?,
    val thumbnailUrl: String?,
    val customData: Map<String, String>,
    val created: Long,
    val postId: String?
) : BookmarkData("BUNDLE")
