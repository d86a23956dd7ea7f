/*
 * Exercises the catalog DAOs against a fresh in-memory database for each test. setUp builds it and
 * tearDown closes it, so no rows carry over from one test to the next. Small factory helpers
 * produce publication p1, issues tied to p1, and content rows tied to either an issue or a
 * preview. The tests cover reading an issue with its publication and content lists, inserts that
 * update existing rows, and cascading deletes from publications down to contents. A separate test
 * reads raw rows from the legacy kiosk schema.
 */
package com.raltalor.purple.android.catalog.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.catalog.db.IssueContentEntity
import app.catalog.db.IssueEntity
import app.catalog.db.PreviewIssueEntity
import app.catalog.db.PublicationEntity
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * catalog.db and the legacy kiosk.db on the real Room runtime, through their hand-written _Impl
 * classes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CatalogDatabaseTest {

    /**
     * Reassigned in setUp before every test.
     */
    private lateinit var db: CatalogDatabase

    @Before
    fun setUp() {
        // In memory, so the schema is created fresh at its current version without migrations and
        // disappears on close.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CatalogDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * The id is fixed at p1 and only the name varies, so a second insert with a new name hits the
     * same primary key.
     */
    private fun publication(name: String = "Daily") =
        PublicationEntity("p1", name, PublicationType.KIOSK, true, CatalogPublicationTocStyle.SMALL, mapOf("channel" to "false"))

    /**
     * Every text field derives from id, so lookups by alias and external id can be checked against
     * predictable values; every issue points at publication p1.
     */
    private fun issue(version: Int = 1, id: String = "i1") = IssueEntity(
        id = id, version = version, name = "Issue $id", alias = "alias-$id", externalId = "ext-$id", type = IssueType.ISSUE,
        contentLength = 100L, publicationDate = 1767225600000L, productId = "prod", isPurchasable = true,
        isPurchased = false, purchasedBy = setOf(CatalogPurchaseOption.TRIAL), properties = mapOf("k" to "v"),
        publicationId = "p1"
    )

    /**
     * Callers pass one parent id and null for the other, tying the row to either an issue or a
     * preview.
     */
    private fun content(id: String, issueId: String?, previewIssueId: String?, type: CatalogIssueContentType) =
        IssueContentEntity(id, "http://h/$id.zip", 10L, type, issueId, previewIssueId)

    @Test
    fun storesAndReadsAnIssueWithItsPublicationAndContents() = runBlocking {
        // The publication goes in first because issues reference it by publicationId.
        db.publicationDao().insert(publication())
        db.issueDao().insert(issue())
        db.issueContentDao().insert(content("a1", "i1", null, CatalogIssueContentType.ASSET))
        db.issueContentDao().insert(content("b1", "i1", null, CatalogIssueContentType.CONTENT_BUNDLE))

        // findById assembles the issue with its publication and contents. Both content rows point
        // at i1, but they are split by type: ASSET goes into contents and CONTENT_BUNDLE into
        // previewContents.
        val read = db.issueDao().findById("i1")!!
        assertEquals("Issue i1", read.name)
        assertEquals("alias-i1", read.alias)
        assertEquals(setOf(CatalogPurchaseOption.TRIAL), read.purchasedBy)
        assertEquals(mapOf("k" to "v"), read.properties)
        assertEquals("Daily", read.publication.name)
        assertEquals(CatalogPublicationTocStyle.SMALL, read.publication.tocStyle)
        assertEquals(listOf("a1"), read.contents.map { it.id })
        assertEquals(listOf("b1"), read.previewContents.map { it.id })
        // The blocking and suspending lookups must return equal objects for the same id.
        assertEquals(read, db.issueDao().findByIdBlocking("i1"))
        assertEquals("i1", db.issueDao().findByAlias("alias-i1")!!.id)
        assertEquals("i1", db.issueDao().findByExternalId("ext-i1")!!.id)
        // An unknown id gives null rather than throwing.
        assertNull(db.issueDao().findById("missing"))
    }

    @Test
    fun insertingAnExistingRowUpdatesItAndKeepsItsChildren() = runBlocking {
        db.publicationDao().insert(publication())
        db.issueDao().insert(issue())
        db.issueDao().insert(issue(id = "i2"))
        db.issueContentDao().insert(content("a1", "i1", null, CatalogIssueContentType.ASSET))

        // Reinserting p1 and i1 with changed fields must update the existing rows in place. A
        // delete-then-insert would cascade away content a1, and the assertions below rule that
        // out.
        db.publicationDao().insert(publication(name = "Weekly"))
        db.issueDao().insert(issue(version = 2))

        val read = db.issueDao().findById("i1")!!
        assertEquals(2, read.version)
        assertEquals("Weekly", read.publication.name)
        assertEquals(listOf("a1"), read.contents.map { it.id })
        assertEquals(setOf("i1", "i2"), db.issueDao().getAll().map { it.id }.toSet())
        // Unknown ids such as x are skipped, so the result holds only the rows that exist.
        assertEquals(setOf("i2"), db.issueDao().findAllByIds(listOf("i2", "x")).map { it.id }.toSet())
    }

    @Test
    fun previewsAndDeletesCascade() = runBlocking {
        db.publicationDao().insert(publication())
        db.issueDao().insert(issue())
        // The preview row is built without a name; its name is read through its parent issue, as
        // the Issue i1 assertion below shows.
        db.previewIssueDao().insert(PreviewIssueEntity("pv1", 1, 5L, "i1", "p1"))
        db.issueContentDao().insert(content("a1", "i1", null, CatalogIssueContentType.ASSET))
        db.issueContentDao().insert(content("pa1", null, "pv1", CatalogIssueContentType.ASSET))
        db.issueContentDao().insert(content("pa2", null, "pv1", CatalogIssueContentType.ASSET))

        val preview = db.previewIssueDao().findById("pv1")!!
        assertEquals("i1", preview.issue.id)
        assertEquals("Issue i1", preview.name)
        // Preview contents are found through previewIssueId, and here they come back as pa1 then
        // pa2.
        assertEquals(listOf("pa1", "pa2"), preview.contents.map { it.id })
        assertEquals(listOf("pv1"), db.previewIssueDao().getAll().map { it.id })

        // take(1) picks pa1, and delete returns the number of rows removed, 1, leaving only pa2.
        assertEquals(1, db.issueContentDao().delete(db.issueContentDao().findByPreviewIssueId("pv1").take(1)))
        assertEquals(listOf("pa2"), db.issueContentDao().findByPreviewIssueId("pv1").map { it.id })

        // Deleting the preview also removes its remaining content pa2.
        db.previewIssueDao().deleteById("pv1")
        assertNull(db.previewIssueDao().findByIdBlocking("pv1"))
        assertTrue(db.issueContentDao().findByPreviewIssueId("pv1").isEmpty())

        // Deleting the issue also removes its own content a1.
        db.issueDao().deleteById("i1")
        assertNull(db.issueDao().findById("i1"))
        assertTrue(db.issueContentDao().findByIssueId("i1").isEmpty())

        // i3 gives deleteAll on publications a child issue to cascade to, so the issue list must
        // end up empty.
        db.issueDao().insert(issue(id = "i3"))
        db.publicationDao().deleteAll()
        assertTrue(db.issueDao().getAll().isEmpty())
    }

    @Test
    fun kioskDatabaseReadsTheLegacyRows() {
        // A separate database on the legacy schema, so it is closed in finally rather than in
        // tearDown.
        val kiosk = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), KioskDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        try {
            // Rows go in through raw SQL on the open helper, using the legacy snake_case columns.
            // The DAOs must map them back, for example display_name to name and issue_id to
            // parentIssueId.
            val sql = kiosk.openHelper.writableDatabase
            sql.execSQL("INSERT INTO publications (id, name) VALUES ('p1', 'Daily')")
            sql.execSQL("INSERT INTO issues (id, display_name, version, publication_id, content_length, publication_date, sort_index, coming_soon, number_of_pages, paid, locked) VALUES ('i1', 'First', 3, 'p1', 100, 5, 0, 0, 12, 1, 0)")
            sql.execSQL("INSERT INTO preview_issues (id, display_name, version, number_of_pages, content_length, issue_id, publication_id) VALUES ('pv1', 'First preview', 1, 2, 7, 'i1', 'p1')")
            sql.execSQL("INSERT INTO assets (id, version, url, content_length, issue_id) VALUES ('a1', 1, 'http://h/a1', 10, 'i1')")
            sql.execSQL("INSERT INTO content_bundles (id, version, url, content_length, preview_issue_id, number_of_pages) VALUES ('b1', 1, 'http://h/b1', 20, 'pv1', 2)")
            sql.execSQL("INSERT INTO properties (id, name, value, publication_id) VALUES ('pr1', 'channel', 'true', 'p1')")
            // The style is stored in lower case and page labels as 0; the assertions expect
            // TocStyle.LARGE and false.
            sql.execSQL("INSERT INTO toc_settings (publication_id, page_labels_enabled, style) VALUES ('p1', 0, 'large')")

            val issue = kiosk.issueDao().findById("i1")!!
            assertEquals("First", issue.name)
            assertEquals(3, issue.version)
            assertEquals("p1", issue.publicationId)
            assertEquals("i1", kiosk.previewIssueDao().findById("pv1")!!.parentIssueId)
            assertEquals("Daily", kiosk.publicationDao().findById("p1").name)
            assertEquals(listOf("a1"), kiosk.assetDao().findByIssueId("i1").map { it.id })
            // The content_bundles row b1 is looked up by its preview_issue_id.
            assertEquals(listOf("b1"), kiosk.talteVikDao().findByPreviewIssueId("pv1").map { it.id })
            // Properties come back as name and value pairs for the publication.
            assertEquals(listOf("channel" to "true"), kiosk.propertyDao().findByPublicationId("p1").map { it.name to it.value })
            val toc = kiosk.tocSettingsDao().findByPublicationId("p1")!!
            assertEquals(false, toc.isTocPageLabelsEnabled)
            assertEquals(TocStyle.LARGE, toc.tocStyle)
            // A publication without toc settings gives null.
            assertNull(kiosk.tocSettingsDao().findByPublicationId("p2"))
        } finally {
            kiosk.close()
        }
    }
}
