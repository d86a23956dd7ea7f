/*
 * Builds a schema-version-1 kiosk.db with plain SQLite, then opens the same file through Room with
 * every catalog migration registered, so Room must bring it from 1 to 17 before it hands out the
 * database. The test then writes rows with raw SQL using the column names of the migrated schema
 * and reads them back through four DAOs. If a migration leaves a table or column that the entities
 * do not expect, either the inserts or the DAO reads fail.
 */
package com.raltalor.purple.android.catalog.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/**
 * A legacy kiosk.db of schema version 1 opens as version 17 through the migrations
 * CatalogMigrationHelper adds, and its DAOs read what is stored afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KioskDatabaseMigrationTest {

    @Test
    fun migratesVersion1To17() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("kiosk-v1.db")
        // getDatabasePath points into the app's databases directory, which may not exist yet, so
        // it is created before the raw open below writes the file there.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE issues (id TEXT PRIMARY KEY, name TEXT)")
            v1.execSQL("CREATE TABLE publications (id TEXT PRIMARY KEY, name TEXT)")
            // Setting user_version to 1 is what makes Room treat the file as an old database and
            // look for a migration path starting at 1.
            v1.version = 1
        }

        // The name matches the file written above, so Room opens that file instead of creating an
        // empty database.
        val db = Room.databaseBuilder(app, KioskDatabase::class.java, "kiosk-v1.db")
            .addMigrations(
                Migration1To10, Migration2To3, Migration3To4, Migration4To5, Migration5To6, Migration6To7,
                Migration7To8, Migration8To9, Version_9_10_ThumbnailDisplayDataMigration, Migration10To11,
                Migration11To12, Migration12To13, Version_13_14_ContentShareIcon, Version_14_15_RemoveFields,
                Migration15To16, Version_16_17_CatalogApi
            )
            .allowMainThreadQueries()
            .build()
        try {
            val sql = db.openHelper.writableDatabase
            // Getting the writable database is the step that runs the migrations, and the version
            // check shows they reached 17.
            assertEquals(17, sql.version)
            sql.execSQL("INSERT INTO publications (id, name) VALUES ('p1', 'Daily')")
            // The column list follows the migrated issues table; tags and categories hold JSON
            // array strings.
            sql.execSQL("INSERT INTO issues (id, display_name, version, publication_id, content_length, publication_date, sort_index, coming_soon, number_of_pages, paid, locked, tags, categories) VALUES ('i1', 'First', 3, 'p1', 100, 5, 0, 0, 12, 1, 0, '[\"a\"]', '[]')")
            sql.execSQL("INSERT INTO preview_issues (id, display_name, version, number_of_pages, content_length, issue_id, publication_id) VALUES ('pv1', 'First preview', 1, 2, 7, 'i1', 'p1')")
            sql.execSQL("INSERT INTO assets (id, version, url, content_length, issue_id) VALUES ('a1', 1, 'http://h/a1', 10, 'i1')")
            // The entity's name is read from the display_name column written above.
            assertEquals("First", db.issueDao().findById("i1")!!.name)
            assertEquals("p1", db.previewIssueDao().findById("pv1")!!.publicationId)
            assertEquals("Daily", db.publicationDao().findById("p1").name)
            assertEquals(listOf("a1" to "i1"), db.assetDao().findByIssueId("i1").map { it.id to it.issueId })
        } finally {
            db.close()
        }
    }
}
