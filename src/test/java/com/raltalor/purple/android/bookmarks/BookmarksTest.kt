/*
 * Exercises PurpleBookmarkManager over a real bookmarks.db through three open and close cycles. A
 * first cycle adds and upserts bookmarks. After reopening, the bookmarks are read back and one
 * issue's bookmarks are deleted. A last reopen confirms the deletion. A second test checks that
 * PurpleSoftBookmarkManager stores byte positions and the last content id in shared preferences
 * that a fresh manager can read.
 */
package com.raltalor.purple.android.bookmarks

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import com.raltalor.purple.android.tracking.TrackingManager
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import testing.fake

/**
 * Bookmarks through PurpleBookmarkManager on bookmarks.db (BookmarkDatabase_Impl, BookmarkDaoImpl),
 * and the soft bookmarks (reading positions) in shared preferences.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarksTest {

    /**
     * With `application = Application::class`, Robolectric supplies a plain Application rather
     * than the app's own class.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The tracking fake answers null to every call.
     */
    private val tracking = fake<TrackingManager> { _, _ -> null }

    private fun manager(db: BookmarkDatabase) = PurpleBookmarkManager(app, db, tracking, DefaultDispatcherProvider())

    @Test
    fun bookmarksAreCreatedListedDeletedAndKeptAcrossReopen() = runBlocking {
        var db = BookmarkDatabase.build(app)
        var store = manager(db)
        val thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // Passing a bitmap makes the store write a thumbnail file. The returned bookmark carries
        // the generated id and the thumbnail path.
        val first = store.addBookmark(
            PurpleBookmark(issueId = "issue-1", title = "Cover", pageIndex = 0, state = byteArrayOf(1, 2),
                customData = mapOf("color" to "red")),
            thumbnail
        )
        // Updating an unknown id inserts it. The second call with the same id replaces it, which
        // is why only one b2 is found for page 3 and its title is "Renamed".
        store.updateBookmark(PurpleBookmark(id = "b2", issueId = "issue-1", pageIndex = 3, thumbnailPath = "https://x/t.png"))
        store.updateBookmark(PurpleBookmark(id = "b2", issueId = "issue-1", pageIndex = 3, title = "Renamed"))
        store.updateBookmark(PurpleBookmark(id = "b3", issueId = "issue-2", pageIndex = 0))

        assertTrue(File(first.thumbnailPath!!).isFile)
        assertEquals(listOf("b2"), store.findBookmarksForPage("issue-1", 3).map { it.id })
        assertEquals("Renamed", store.loadBookmarksForPage("issue-1", 3).single().title)
        assertEquals(listOf(first.id), store.observeBookmarksForPage("issue-1", 0).first().map { it.id })
        assertEquals(2, store.getBookmarksForIssue("issue-1").size)
        // The database is closed so the next build reopens the same file, proving the bookmarks
        // persist.
        db.close()

        db = BookmarkDatabase.build(app)
        store = manager(db)
        assertEquals(setOf(first.id, "b2", "b3"), store.getAllBookmarkList().map { it.id }.toSet())
        val reread = store.getAllBookmarkList().first { it.id == first.id }
        assertEquals(first, reread)
        // The byte array and the custom data map are checked on their own, after the whole-object
        // comparison.
        assertArrayEquals(byteArrayOf(1, 2), reread.state)
        assertEquals(mapOf("color" to "red"), reread.customData)

        // Deleting an issue's bookmarks also removes the thumbnail file written by addBookmark.
        store.deleteBookmarksForIssue("issue-1")
        assertFalse(store.existsBookmark(first.id))
        assertFalse(File(first.thumbnailPath!!).exists())
        assertEquals(listOf("b3"), store.getAllBookmarkList().map { it.id })
        db.close()

        db = BookmarkDatabase.build(app)
        assertEquals(listOf("b3"), manager(db).getAllBookmarkList().map { it.id })
        db.close()
    }

    @Test
    fun softBookmarksKeepReadingPositionsAndTheLastContent() {
        val prefs = app.getSharedPreferences("soft", Context.MODE_PRIVATE)
        val soft = PurpleSoftBookmarkManager(prefs)
        soft.saveSoftBookmark("issue-1", byteArrayOf(7, 8, 9))
        soft.setLastContentId("issue-1")

        // A new manager over the same preferences shows the values were written rather than kept
        // in memory.
        val reopened = PurpleSoftBookmarkManager(prefs)
        assertArrayEquals(byteArrayOf(7, 8, 9), reopened.restoreSoftBookmark("issue-1"))
        assertEquals("issue-1", reopened.getLastContentId())

        // A stored value that is not valid base64 makes restoreSoftBookmark return null instead of
        // throwing.
        prefs.edit().putString("broken", "not base64 %%").apply()
        assertNull(reopened.restoreSoftBookmark("broken"))

        reopened.removeSoftBookmark("issue-1")
        reopened.clearLastContentId()
        assertNull(reopened.restoreSoftBookmark("issue-1"))
        assertNull(reopened.getLastContentId())
    }
}
