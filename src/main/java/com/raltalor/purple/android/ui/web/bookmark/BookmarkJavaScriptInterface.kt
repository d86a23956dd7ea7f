/*
 * Exposes bookmark creation, deletion and listing to JavaScript running in a WebView, each handler
 * running its work in the base class's scope keyed by the caller's callback id. createBookmark
 * parses JSON params and picks the content kind by checking bundleId, then postId, then issueId.
 * If none is given, it falls back to the page currently shown by the optional pager. Bookmarks are
 * saved through the BookmarkStore, and results are mapped back to post, bundle or issue data by
 * the stored issueType string. Thumbnail paths come back either as web URLs or as resource URLs
 * relative to the app's bookmarks directory.
 */
package com.raltalor.purple.android.ui.web.bookmark

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.raltalor.purple.android.bookmarks.Bookmark
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.bookmarks.PurpleBookmark
import bookmarkapi.BookmarkData
import bookmarkapi.BookmarksResult
import bookmarkapi.BundleBookmarkData
import bookmarkapi.CreateBookmarkParams
import bookmarkapi.CreateBookmarkResult
import bookmarkapi.DeleteBookmarkParams
import bookmarkapi.IssueBookmarkData
import bookmarkapi.PostBookmarkData
import com.raltalor.purple.android.catalog.graphql.ContentType
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException

import mu.KLogging as BaseCompanion

import app.storytelling.PageContentSource

import java.io.File

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Without an issuePagesPager, createBookmark only succeeds when the params name a bundle, post or
 * issue id.
 */
class BookmarkJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val bookmarkManager: BookmarkStore,
    private val issuePagesPager: PageContentSource? = null
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Fills the bookmark from the pager's current page and its issue, then saves it in one of
     * three ways. A non-blank caller path is kept and saved with updateBookmark. Otherwise a
     * thumbnail loaded from the pager goes to addBookmark with the bookmark. If no thumbnail
     * loads, the bookmark is saved with updateBookmark and no path.
     */
    private suspend fun createBookmarkForCurrentContent(
        issuePagesPager: PageContentSource,
        newBookmark: PurpleBookmark,
        createBookmarkParams: CreateBookmarkParams,
    ): Bookmark {
        // error throws IllegalStateException, so a pager with no loaded issue or page fails the
        // whole create call before anything is saved.
        val issue = issuePagesPager.loadPageInfo() ?: error("No issue available")
        val page = issuePagesPager.loadContent() ?: error("No page available")

        newBookmark.apply {
            presenter = issuePagesPager.getPresenter().name
            issueType = ContentType.ISSUE.name
            pageId = page.id
            pageAlias = page.alias
            pageIndex = page.pageIndex
            pageLabel = page.pageLabel
            issueId = issue.id
            contentName = issue.name
            // Sharing fields are only set when the page carries sharing info; otherwise they keep
            // the PurpleBookmark defaults.
            page.sharing?.let { sharing ->
                sharingEnabled = true
                sharingText = sharing.text
                sharingUrl = sharing.externalUrl
            }
            customData = createBookmarkParams.customData ?: emptyMap()
        }
        // use the given thumbnail path, otherwise load a thumbnail from the pager
        val thumbnailPath = createBookmarkParams.thumbnailPath.takeIf { !it.isNullOrBlank() }
        // takeIf treats a blank path such as "  " the same as null, so it falls through to the
        // pager thumbnail.
        return if (thumbnailPath != null) {
            newBookmark.apply {
                this.thumbnailPath = thumbnailPath
            }.let {
                bookmarkManager.updateBookmark(it)
            }
        } else {
            val thumbnail = issuePagesPager.loadThumbnail()
            thumbnail?.let { bookmarkManager.addBookmark(newBookmark, it) } ?: bookmarkManager.updateBookmark(newBookmark)
        }
    }

    /**
     * The content id is stored in issueId whatever its type, and the type name goes into
     * issueType. toBookmarkData later relies on that name to pick the result shape. pageIdOverride
     * lets a bundle bookmark remember a post inside the bundle.
     */
    private suspend fun createBookmarkForOtherContent(
        newBookmark: PurpleBookmark,
        contentId: String?,
        contentType: ContentType,
        createBookmarkParams: CreateBookmarkParams,
        pageIdOverride: String? = null
    ): Bookmark {
        return newBookmark.apply {
            issueId = contentId
            // Unlike the current-content path, the caller's thumbnail path is stored as given,
            // even when null or blank.
            thumbnailPath = createBookmarkParams.thumbnailPath
            issueType = contentType.name
            presenter = "KioskContentPresenter"
            this.pageId = pageIdOverride
            // Sharing is only enabled for an explicit true. Once enabled, both text and URL must
            // pass requiredStringArgument, or the create call fails with the matching message.
            if (createBookmarkParams.sharingEnabled == true) {
                sharingEnabled = true
                sharingText = requiredStringArgument(createBookmarkParams.sharingText) { "No valid sharingText provided" }
                sharingUrl = requiredStringArgument(createBookmarkParams.sharingUrl) { "No valid sharingURL provided" }
            }
            customData = createBookmarkParams.customData ?: emptyMap()
        }.let {
            bookmarkManager.updateBookmark(it)
        }
    }

    /**
     * The description param is stored in the bookmark's section field, which the mappers send back
     * as description.
     */
    @JavascriptInterface
    @Suppress("unused")
    fun createBookmark(callbackId: String, json: String?) {
        scope.launchForResult(callbackId) {
            val params = json?.let {
                JavaScriptApiUtil.parseAs<CreateBookmarkParams>(it)
            } ?: throw IllegalArgumentException("No valid params provided")
            val newBookmark = PurpleBookmark().apply {
                title = requiredArgument(params.title) { "No valid title provided" }
                section = requiredArgument(params.description) { "No valid description provided" }
            }
            val hasBundle = params.bundleId.isNullOrBlank().not()
            val hasPost = params.postId.isNullOrBlank().not()
            val hasIssue = params.issueId.isNullOrBlank().not()
            // The branch order sets precedence. Given bundleId "b1" and postId "p7", the result is
            // a BUNDLE bookmark for b1 with pageId "p7". postId "p7" alone gives a POST bookmark
            // for p7. issueId is only used when neither is set, and the pager only when all three
            // are blank or missing.
            val bookmark = when {
                hasBundle -> createBookmarkForOtherContent(
                    newBookmark,
                    params.bundleId,
                    ContentType.BUNDLE,
                    params,
                    params.postId
                )

                hasPost -> createBookmarkForOtherContent(
                    newBookmark,
                    params.postId,
                    ContentType.POST,
                    params
                )

                hasIssue -> createBookmarkForOtherContent(
                    newBookmark,
                    params.issueId,
                    ContentType.ISSUE,
                    params
                )

                issuePagesPager != null -> createBookmarkForCurrentContent(
                    issuePagesPager,
                    newBookmark,
                    params
                )

                else -> throw IllegalArgumentException("No valid issueId, postId or bundleId provided")
            }
            // The result is built from the bookmark the store returns, not from newBookmark.
            CreateBookmarkResult(bookmark.toBookmarkData())
        }
    }

    /**
     * Checks run in order. Missing params or a blank id is an argument error, and an id the store
     * does not know is reported as NOT_FOUND before any delete is attempted.
     */
    @JavascriptInterface
    @Suppress("unused")
    fun deleteBookmark(callbackId: String, json: String?) {
        scope.launchForUnitResult(callbackId) {
            val params = json?.let {
                JavaScriptApiUtil.parseAs<DeleteBookmarkParams>(it)
            } ?: throw IllegalArgumentException("No valid params provided")
            val id = params.id
            if (id.isNullOrBlank()) {
                throw IllegalArgumentException("No valid ID provided")
            } else if (!bookmarkManager.existsBookmark(id)) {
                throw JavascriptApiException("NOT_FOUND")
            }
            bookmarkManager.deleteBookmark(id)
        }
    }

    @JavascriptInterface
    @Suppress("unused")
    fun getBookmarks(callbackId: String) {
        scope.launchForResult(callbackId) {
            // Every stored bookmark is mapped, whatever its content type, so the list mixes post,
            // bundle and issue data.
            val bookmarks = bookmarkManager.getAllBookmarkList().map {
                it.toBookmarkData()
            }
            BookmarksResult(bookmarks)
        }
    }

    private fun Bookmark.toBookmarkData(): BookmarkData {
        // Only the exact POST and BUNDLE enum names select those shapes. ISSUE, null or any other
        // string yields issue data.
        return when (issueType) {
            ContentType.POST.name -> postBookmarkData()
            ContentType.BUNDLE.name -> bundleBookmarkData()
            else -> issueBookmarkData()
        }
    }

    private fun Bookmark.bundleBookmarkData(): BundleBookmarkData {
        // issueId holds the bundle id and pageId holds the post id inside the bundle.
        // thumbnailPath is returned unchanged when it parses as an http or https URL; any other
        // path is turned into a resource URL. A null created time becomes 0.
        return BundleBookmarkData(
            bundleId = issueId.orEmpty(),
            id = id,
            title = title.orEmpty(),
            description = section.orEmpty(),
            sharingEnabled = sharingEnabled,
            sharingText = sharingText,
            sharingUrl = sharingUrl,
            thumbnailUrl = thumbnailPath?.toHttpUrlOrNull()?.toString()
                ?: thumbnailPath?.let { resolveResourceUrl(it) },
            customData = customData,
            created = created ?: 0,
            postId = pageId
        )
    }

    private fun Bookmark.issueBookmarkData(): IssueBookmarkData {
        // Only the issue shape carries the page fields and echoes the raw issueType back as
        // contentType.
        return IssueBookmarkData(
            issueId = issueId.orEmpty(),
            id = id,
            title = title.orEmpty(),
            description = section.orEmpty(),
            sharingEnabled = sharingEnabled,
            sharingText = sharingText,
            sharingUrl = sharingUrl,
            thumbnailUrl = thumbnailPath?.toHttpUrlOrNull()?.toString()
                ?: thumbnailPath?.let { resolveResourceUrl(it) },
            customData = customData,
            created = created ?: 0,
            pageId = pageId,
            pageLabel = pageLabel,
            pageIndex = pageIndex,
            contentType = issueType
        )
    }

    private fun Bookmark.postBookmarkData(): PostBookmarkData {
        // Post data has no page fields, because post bookmarks are saved without page info.
        return PostBookmarkData(
            postId = issueId.orEmpty(),
            id = id,
            title = title.orEmpty(),
            description = section.orEmpty(),
            sharingEnabled = sharingEnabled,
            sharingText = sharingText,
            sharingUrl = sharingUrl,
            thumbnailUrl = thumbnailPath?.toHttpUrlOrNull()?.toString()
                ?: thumbnailPath?.let { resolveResourceUrl(it) },
            customData = customData,
            created = created ?: 0
        )
    }

    private fun resolveResourceUrl(path: String): String {
        val context = webView.context
        val bookmarksDir = File(context.filesDir, "bookmarks")
        // relativeToOrNull gives null when the path cannot be expressed relative to the bookmarks
        // directory, for example a relative path against an absolute directory; the path is then used as given.
        val relativePath = File(path).relativeToOrNull(bookmarksDir)?.path ?: path
        return Uri.Builder().scheme("resource").authority("bookmarks").appendPath(relativePath)
            .build().toString()
    }

    companion object : BaseCompanion()
}
