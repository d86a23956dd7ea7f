/*
 * Builds a version 1 catalog database by hand with raw SQL, putting one row in each parent table.
 * It then opens that database through Room with the three migrations chained and checks the
 * migrated rows. Room reads the stored user version and runs each migration in order up to the
 * current schema. The assertions pin down the values the migrations must fill in, and they check
 * that deleting an issue now also removes its preview.
 */
package com.raltalor.purple.android.catalog.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.catalog.db.Migration2To3
import app.catalog.db.Migration3To4
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.catalog.db.catalog.Version_1_2_AddOnDeleteCascade
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/**
 * A catalog.db of schema version 1 opens as version 4 through the migrations the app adds, and
 * Room's own schema check accepts the result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CatalogDatabaseMigrationTest {

    @Test
    fun migratesVersion1To4() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // A file-backed database rather than an in-memory one, so the hand-built schema and its
        // user version survive closing and are what Room opens later.
        val file = app.getDatabasePath("catalog-v1.db")
        file.parentFile!!.mkdirs()
        // use closes this raw connection before Room opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `publications` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `tocPageLabelsEnabled` INTEGER NOT NULL, `tocStyle` TEXT NOT NULL, `properties` TEXT NOT NULL, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `issues` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `name` TEXT NOT NULL, `alias` TEXT, `externalId` TEXT, `contentLength` INTEGER NOT NULL, `publicationDate` INTEGER NOT NULL, `productId` TEXT, `isPurchasable` INTEGER NOT NULL, `isPurchased` INTEGER NOT NULL, `purchasedBy` TEXT NOT NULL, `isComingSoon` INTEGER NOT NULL, `deleteOnLogout` INTEGER NOT NULL, `properties` TEXT NOT NULL, `publicationId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`publicationId`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
            v1.execSQL("CREATE INDEX `index_issues_publicationId` ON `issues` (`publicationId`)")
            v1.execSQL("CREATE TABLE `preview_issues` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `issueId` TEXT NOT NULL, `publicationId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`issueId`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`publicationId`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
            v1.execSQL("CREATE INDEX `index_preview_issues_issueId` ON `preview_issues` (`issueId`)")
            v1.execSQL("CREATE INDEX `index_preview_issues_publicationId` ON `preview_issues` (`publicationId`)")
            v1.execSQL("CREATE TABLE `issue_contents` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `contentLength` INTEGER NOT NULL, `type` TEXT NOT NULL, `issueId` TEXT, `previewIssueId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issueId`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`previewIssueId`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            v1.execSQL("CREATE INDEX `index_issue_contents_issueId` ON `issue_contents` (`issueId`)")
            v1.execSQL("CREATE INDEX `index_issue_contents_previewIssueId` ON `issue_contents` (`previewIssueId`)")
            v1.execSQL("INSERT INTO publications VALUES ('p1', 'Daily', 'NEWSFEED', 1, 'SMALL', '[]')")
            // Values follow the v1 column order: version 2, no alias or external id, purchased but
            // not purchasable, and no type column at all.
            v1.execSQL("INSERT INTO issues VALUES ('i1', 2, 'First', NULL, NULL, 100, 5, NULL, 0, 1, '[]', 0, 0, '[]', 'p1')")
            v1.execSQL("INSERT INTO preview_issues VALUES ('pv1', 1, 7, 'i1', 'p1')")
            // Setting version writes SQLite's user version, which Room compares with
            // CatalogDatabase's version to choose which migrations to run.
            v1.version = 1
        }

        // build does not open the file; the migrations run on the first DAO call below, so any
        // migration or schema mismatch fails inside the try.
        val db = Room.databaseBuilder(app, CatalogDatabase::class.java, "catalog-v1.db")
            .addMigrations(Version_1_2_AddOnDeleteCascade, Migration2To3, Migration3To4)
            .allowMainThreadQueries()
            .build()
        try {
            val issue = db.issueDao().findById("i1")!!
            assertEquals(2, issue.version)
            // The v1 issues table has no type column, so ISSUE and the false share-icon flag must
            // come from the migrations; likewise the stored NEWSFEED publication type is expected
            // back as KIOSK.
            assertEquals(IssueType.ISSUE, issue.type)
            assertFalse(issue.isContentShareIconDisabled)
            assertEquals(PublicationType.KIOSK, issue.publication.type)
            assertEquals("i1", db.previewIssueDao().findById("pv1")!!.issueId)

            // Under the v1 schema this delete would leave pv1 in place; after migrating, the
            // preview row must go with its issue.
            db.issueDao().deleteById("i1")
            assertNull(db.previewIssueDao().findById("pv1"))
        } finally {
            // Closing in finally releases the file even when an assertion fails.
            db.close()
        }
    }
}
