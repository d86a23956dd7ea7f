/*
 * Exercises ContentDatabase through its storage, package, bundle, file and download DAOs.
 * addPackage seeds storage s1, package version c1/3 with bundles b1 and b2, three files and a
 * queued download in group g1. The tests then check replacement on insert, the state and progress
 * setters, path queries, and cascading deletion on removeVersion. They also check that a
 * hand-built version 1 schema opens through the migrations.
 */
package com.raltalor.purple.android.content.manager.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.database.DownloadInfo
import app.database.FifthMigration
import app.database.FirstMigration
import app.database.FourthMigration
import app.database.PackageFile
import app.database.SecondMigration
import app.database.SixthMigration
import app.database.ThirdMigration
import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.PackageInstallState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * content.db as AndroidContentManager opens it, through ContentDatabase_Impl and the DAOs the
 * content jobs use. Room forbids the main thread, so the DAOs run on Dispatchers.IO.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentDatabaseTest {

    private lateinit var db: ContentDatabase

    @Before
    fun setUp() {
        db = open("content.db")
    }

    @After
    fun tearDown() = db.close()

    /**
     * Builds the database with all six migrations. The migration test opens its version 1 file
     * through the same builder, so it follows the same upgrade path.
     */
    private fun open(name: String) = Room
        .databaseBuilder(RuntimeEnvironment.getApplication(), ContentDatabase::class.java, name)
        .addMigrations(FirstMigration)
        .addMigrations(SecondMigration)
        .addMigrations(ThirdMigration)
        .addMigrations(FourthMigration)
        .addMigrations(FifthMigration)
        .addMigrations(SixthMigration)
        .build()

    private fun addPackage() {
        db.storageDao().insertStorage(Storage("s1", "/data/s1", StorageType.INTERNAL))
        db.packageDao().insert(ContentPackage("c1", 3, "Issue 3", "s1", PackageInstallState.ADDED))
        db.packageBundleDao().insert(listOf(
            PackageBundle("b1", "issue.pkar", 100, "c1", 3, "http://h/b1"),
            PackageBundle("b2", "cover.jpg", 10, "c1", 3)
        ))
        val files = db.packageFileDao()
        // Arguments after priority mark this file as a metadata file with checksum "abc" of type
        // SHA1. The other two files keep the defaults.
        files.insert(PackageFile("b1", "pages/1.xml", 5, FileState.MISSING, 1, true, "abc", ChecksumType.SHA1))
        files.insert(PackageFile("b1", "pages/2.jpg", 6, FileState.MISSING, 2))
        files.insert(PackageFile("b2", "cover.jpg", 10, FileState.MISSING, 0))
        // Uses the default for updatedAt and sets state and group by name.
        db.packageDownloadDao().insert(DownloadInfo("c1", 3, state = DownloadState.QUEUED, groupKey = "g1"))
    }

    @Test
    fun storesAPackageVersionWithItsStorageBundlesFilesAndDownload() = runBlocking(Dispatchers.IO) {
        addPackage()
        // Inserting storage s1 again replaces the row instead of adding a second one, as the
        // single-item list below shows.
        db.storageDao().insertStorage(Storage("s1", "/mnt/s1", StorageType.EXTERNAL))
        assertEquals(listOf(Storage("s1", "/mnt/s1", StorageType.EXTERNAL)), db.storageDao().getAllStorages())

        val packages = db.packageDao()
        assertEquals("Issue 3", packages.getContentPackage("c1", 3)!!.displayName)
        assertEquals(listOf("c1"), packages.listByStorage("s1").map { it.id })
        packages.setState("c1", 3, PackageInstallState.INDEXING_FAILED, DownloadFailureCause.NETWORK)
        assertEquals(PackageInstallState.INDEXING_FAILED, packages.getState("c1", 3))
        assertEquals(DownloadFailureCause.NETWORK, packages.getFailureCause("c1", 3))
        // A version that was never stored reads back as UNKNOWN rather than null.
        assertEquals(PackageInstallState.UNKNOWN, packages.getState("c1", 2))

        assertEquals(setOf("b1", "b2"), db.packageBundleDao().list("c1", 3).map { it.id }.toSet())
        // b2 was built without a URL, so it is stored as null.
        assertNull(db.packageBundleDao().get("b2")!!.url)

        val files = db.packageFileDao()
        files.setFileState("b1", "pages/1.xml", FileState.COMPLETE)
        // "pages/%" is a LIKE pattern. It matches the two files under pages/ in c1/3 and leaves
        // cover.jpg out.
        val pages = files.getFilesByPath("c1", 3, "pages/%").associateBy { it.path }
        assertEquals(setOf("pages/1.xml", "pages/2.jpg"), pages.keys)
        assertEquals(FileState.COMPLETE, pages.getValue("pages/1.xml").state)
        assertTrue(pages.getValue("pages/1.xml").metadataFile)
        assertEquals(ChecksumType.SHA1, pages.getValue("pages/1.xml").checksumType)
        assertEquals(FileState.MISSING, pages.getValue("pages/2.jpg").state)
        // getFileStates and loadFiles both cover every file across both bundles of the version;
        // version 4 has none.
        assertEquals(3, files.getFileStates("c1", 3).size)
        assertEquals(3, files.loadFiles("c1", 3).size)
        assertTrue(files.getFiles("c1", 4).isEmpty())

        val downloads = db.packageDownloadDao()
        downloads.setState("c1", 3, DownloadState.DOWNLOADING)
        downloads.updateProgress("c1", 3, 40)
        // updatedAt is copied from the row itself because the DAO sets it. The comparison
        // therefore checks every other field, including that groupKey g1 survives the updates.
        assertEquals(DownloadInfo("c1", 3, downloads.getDownloadInfo("c1", 3)!!.updatedAt, DownloadState.DOWNLOADING, progress = 40, groupKey = "g1"),
            downloads.getDownloadInfo("c1", 3))
        downloads.resetDownloadStates()
        // resetDownloadStates turns the DOWNLOADING row back into QUEUED.
        assertEquals(DownloadState.QUEUED, downloads.getDownloadInfo("c1", 3)!!.state)
        downloads.setFailureCause("c1", 3, DownloadFailureCause.INSUFFICIENT_SPACE)
        // One setFailureCause call marks the download FAILED, stores the cause, pauses it and
        // raises retryCount to 1.
        val failed = downloads.getDownloadInfo("c1", 3)!!
        assertEquals(DownloadState.FAILED, failed.state)
        assertEquals(DownloadFailureCause.INSUFFICIENT_SPACE, failed.failureCause)
        assertTrue(failed.paused)
        assertEquals(1, failed.retryCount)
        downloads.updatePaused("c1", 3, false)
        assertFalse(downloads.getDownloadInfo("c1", 3)!!.paused)
    }

    @Test
    fun removingAPackageVersionRemovesItsBundlesFilesAndDownload() = runBlocking(Dispatchers.IO) {
        addPackage()
        // removeVersion returns the number of packages removed. Version 2 does not exist, so
        // nothing goes and all three files remain.
        assertEquals(0, db.packageDao().removeVersion("c1", 2))
        assertEquals(3, db.packageFileDao().getFileStates("c1", 3).size)

        assertEquals(1, db.packageDao().removeVersion("c1", 3))
        assertNull(db.packageDao().getContentPackage("c1", 3))
        assertNull(db.packageBundleDao().get("b1"))
        assertTrue(db.packageBundleDao().list("c1", 3).isEmpty())
        assertNull(db.packageDownloadDao().getDownloadInfo("c1", 3))
        // A raw count over the whole table shows that the cascade left no file rows of any bundle.
        val left = db.query("SELECT COUNT(*) FROM package_files", null).use { it.moveToFirst(); it.getInt(0) }
        assertEquals(0, left)
        // Storages are not part of the cascade; s1 remains.
        assertEquals("s1", db.storageDao().getStorage("s1")!!.id)
    }

    @Test
    fun aVersion1DatabaseOpensThroughTheMigrations() = runBlocking(Dispatchers.IO) {
        // A separate file, so it does not clash with the content.db opened in setUp.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("content-v1.db")
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `storages` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `packages` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `displayName` TEXT, `storageId` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `package_bundles` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `size` INTEGER NOT NULL, `packageId` TEXT NOT NULL, `packageVersion` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`packageId`) REFERENCES `packages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            v1.execSQL("CREATE TABLE `package_files` (`bundleId` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `state` TEXT NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`bundleId`, `path`), FOREIGN KEY(`bundleId`) REFERENCES `package_bundles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            v1.execSQL("INSERT INTO storages VALUES ('s1', '/data/s1', 'INTERNAL')")
            v1.execSQL("INSERT INTO packages VALUES ('c1', 3, 'Issue 3', 's1', 'COMPLETE')")
            v1.execSQL("INSERT INTO package_bundles VALUES ('b1', 'issue.pkar', 100, 'c1', 3, NULL)")
            v1.execSQL("INSERT INTO package_files VALUES ('b1', 'pages/1.xml', 5, 'COMPLETE', 1)")
            // Setting the SQLite user_version to 1 makes Room run every migration from 1 upward
            // when the file is opened.
            v1.version = 1
        }

        val migrated = open("content-v1.db")
        try {
            val cp = migrated.packageDao().getContentPackage("c1", 3)!!
            assertEquals(PackageInstallState.COMPLETE, cp.state)
            // Columns added by the migrations read back as their defaults: no failure cause, not a
            // metadata file, no checksum.
            assertNull(cp.failureCause)
            val page = migrated.packageFileDao().getFileStates("c1", 3).single()
            assertEquals(FileState.COMPLETE, page.state)
            assertFalse(page.metadataFile)
            assertNull(page.checksum)
            // A download row can be stored after migration, so the download table now exists.
            migrated.packageDownloadDao().insert(DownloadInfo("c1", 3, state = DownloadState.QUEUED, groupKey = "g1"))
            assertEquals("g1", migrated.packageDownloadDao().getDownloadInfo("c1", 3)!!.groupKey)

            // Removing the version still cascades to files and download in the migrated schema.
            migrated.packageDao().removeVersion("c1", 3)
            assertTrue(migrated.packageFileDao().getFileStates("c1", 3).isEmpty())
            assertNull(migrated.packageDownloadDao().getDownloadInfo("c1", 3))
        } finally {
            migrated.close()
        }
    }
}
