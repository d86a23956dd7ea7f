/*
 * Bookmark persistence contract for PurpleBookmark: it inherits save and delete from Repository
 * and adds lookups by id, issue and page, a total count, and a Flow that watches one page's
 * bookmarks.
 */
package com.raltalor.purple.android.bookmarks

import kotlinx.coroutines.flow.Flow

interface PurpleBookmarkRepository : Repository<PurpleBookmark> {
    fun observeBookmarks(issueId: String, pageIndex: Int): Flow<List<PurpleBookmark>>

    suspend fun getBookmarkById(id: String): PurpleBookmark?

    suspend fun getBookmarksForPage(issueId: String, pageIndex: Int): List<PurpleBookmark>

    suspend fun getBookmarksForIssue(issueId: String): List<PurpleBookmark>

    suspend fun countBookmarks(): Long

    suspend fun getBookmarksOfIssue(issueId: String): List<PurpleBookmark>

    suspend fun getAllBookmarks(): List<PurpleBookmark>
}
