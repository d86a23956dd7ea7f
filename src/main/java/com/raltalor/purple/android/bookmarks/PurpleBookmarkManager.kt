/*
 * Stores bookmarks through the Room DAO and their thumbnails as PNG files named after the bookmark
 * id, linked by the bookmark's thumbnailPath. Writes and deletes switch to the IO dispatcher;
 * reads and the page flow go to the DAO without switching. addBookmark writes the file before
 * saving the row, and deletion removes the row before the file.
 */
package com.raltalor.purple.android.bookmarks

import android.app.Application
import android.graphics.Bitmap
import com.raltalor.purple.android.tracking.TrackingManager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The [BookmarkStore] on the bookmarks database; thumbnails are kept as files under
 * files/bookmarks.
 */
class PurpleBookmarkManager(
    private val application: Application,
    private val database: BookmarkDatabase,
    private val trackingManager: TrackingManager,
    private val dispatcherProvider: DispatcherProvider
) : BookmarkStore {

    private val dao: PurpleBookmarkRepository
        get() = database.getBookmarkDao()

    override suspend fun existsBookmark(id: String): Boolean = dao.getBookmarkById(id) != null

    override suspend fun updateBookmark(bookmark: Bookmark): Bookmark = withContext(dispatcherProvider.io) {
        // Throws ClassCastException for any Bookmark that is not a PurpleBookmark; addBookmark
        // casts the same way.
        val purpleBookmark = bookmark as PurpleBookmark
        // Delete and save share one transaction, so if save fails the old row is restored rather
        // than lost.
        database.runInTransaction {
            dao.delete(purpleBookmark)
            dao.save(purpleBookmark)
        }
        purpleBookmark
    }

    override suspend fun deleteBookmarksForIssue(issueId: String) = withContext(dispatcherProvider.io) {
        dao.getBookmarksOfIssue(issueId).forEach { deleteWithThumbnail(it) }
    }

    private fun deleteWithThumbnail(bookmark: PurpleBookmark) {
        dao.delete(bookmark)
        // Deletes the file only when it sits directly in thumbnailDir; a null path or a file
        // elsewhere stays on disk.
        bookmark.thumbnailPath?.let { File(it) }?.takeIf { it.parentFile == thumbnailDir }?.delete()
    }

    override suspend fun deleteBookmark(id: String) = withContext(dispatcherProvider.io) {
        // An unknown id is a no-op; the elvis turns the null into Unit.
        dao.getBookmarkById(id)?.let { deleteWithThumbnail(it) } ?: Unit
    }

    override suspend fun addBookmark(bookmark: Bookmark, thumbnail: Bitmap): Bookmark = withContext(dispatcherProvider.io) {
        val purpleBookmark = bookmark as PurpleBookmark
        thumbnailDir.mkdirs()
        // Because files are named by id, adding a bookmark whose id already exists overwrites the
        // earlier PNG.
        val file = File(thumbnailDir, "${purpleBookmark.id}.png")
        file.outputStream().use { thumbnail.compress(Bitmap.CompressFormat.PNG, 100, it) }
        purpleBookmark.thumbnailPath = file.absolutePath
        dao.save(purpleBookmark)
        purpleBookmark
    }

    override suspend fun findBookmarksForPage(issueId: String, pageIndex: Int): List<Bookmark> =
        dao.getBookmarksForPage(issueId, pageIndex)

    override suspend fun getAllBookmarkList(): List<Bookmark> = dao.getAllBookmarks()

    override suspend fun loadBookmarksForPage(issueId: String, pageIndex: Int): List<Bookmark> =
        dao.getBookmarksForPage(issueId, pageIndex)

    override suspend fun getBookmarksForIssue(issueId: String): List<Bookmark> =
        dao.getBookmarksForIssue(issueId)

    override fun observeBookmarksForPage(issueId: String, pageIndex: Int): Flow<List<Bookmark>> =
        dao.observeBookmarks(issueId, pageIndex)

    private val thumbnailDir: File
        get() = File(application.filesDir, "bookmarks")
}
