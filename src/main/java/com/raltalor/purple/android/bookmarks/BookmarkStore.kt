package com.raltalor.purple.android.bookmarks

import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow

/**
 * Purple-specific interface for storing bookmarks. Including their respective thumbnail.
 */
interface BookmarkStore {

    /**
     * Lookup is by id only, independent of issue or page.
     */
    suspend fun existsBookmark(id: String): Boolean

    suspend fun updateBookmark(bookmark: Bookmark): Bookmark

    /**
     * Deletes all bookmarks for the given issue id.
     */
    suspend fun deleteBookmarksForIssue(issueId: String)

    suspend fun deleteBookmark(id: String)

    /**
     * Returns the bookmark as stored, which may differ from the argument, for example by a
     * generated id.
     */
    suspend fun addBookmark(
        bookmark: Bookmark,
        thumbnail: Bitmap
    ): Bookmark

    /**
     * Both page queries take the same issue id and page index pair.
     */
    suspend fun findBookmarksForPage(
        issueId: String,
        pageIndex: Int
    ): List<Bookmark>

    suspend fun getAllBookmarkList(): List<Bookmark>

    suspend fun loadBookmarksForPage(
        issueId: String,
        pageIndex: Int
    ): List<Bookmark>

    /**
     * Loads all saved bookmarks for the given [issueId].
     *
     * @param issueId The issue id for which bookmarks should be loaded.
     *
     * @return A list of the bookmarks created for this issue.
     */
    suspend fun getBookmarksForIssue(
        issueId: String
    ): List<Bookmark>

    /**
     * Emits a fresh list whenever the bookmarks for this page change, not only once.
     */
    fun observeBookmarksForPage(
        issueId: String,
        pageIndex: Int
    ): Flow<List<Bookmark>>
}
