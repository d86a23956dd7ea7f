/*
 * Stores a cached preview of an issue as a Room row that holds only its id, version, content
 * length and the ids of its issue and publication, with foreign keys that cascade deletes from
 * both parents. The publication, the full issue and the content list are not columns and must be
 * passed in by whoever builds the object. Most catalog fields are then read from that issue or
 * fixed, so a preview reports its parent's name, date and purchase state while marking itself as a
 * preview.
 */
package app.catalog.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters as Converters
import catalog.CatalogIssueKeys
import catalog.CatalogPreviewContent
import catalog.CatalogIssueContent
import kiosk.DownloadableIssue
import catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.toAssets
import com.raltalor.purple.android.catalog.db.catalog.toContentBundles

/**
 * The preview issue model class used for caching catalog data.
 */
@Entity(
    tableName = "preview_issues",
    foreignKeys = [
        ForeignKey(
            entity = DatabaseCatalogPublication::class,
            parentColumns = ["id"],
            childColumns = ["publication_id"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = DatabaseCatalogIssue::class,
            parentColumns = ["id"],
            childColumns = ["issue_id"],
            onDelete = ForeignKey.CASCADE
        ),
    ]
)
@TypeConverters(Converters::class)
data class DatabaseCatalogPreviewIssue(
    @PrimaryKey
    @ColumnInfo(name = "id")
    override val id: String,

    /**
     * The version of this preview issue
     */
    @ColumnInfo(name = "issue_version")
    override val version: Int,

    /**
     * The complete length of the issue zip in bytes
     */
    @ColumnInfo(name = "content_length")
    val contentLength: Long,

    /**
     * The id of the issue this preview belongs to
     */
    @ColumnInfo(name = "issue_id")
    val issueId: String,

    /**
     * The issue's publication's id
     */
    @ColumnInfo(name = "publication_id")
    val publicationId: String,

    /**
     * The issue's publication
     */
    @Ignore
    override val publication: DatabaseCatalogPublication,

    /**
     * The issue this preview belongs to
     */
    @Ignore
    val issue: DatabaseCatalogIssue,

    /**
     * This issue's contents.
     */
    @Ignore
    val issueContents: List<DatabaseCatalogIssueContent>
): DownloadableIssue, CatalogIssue {

    /**
     * Purchase fields come from the parent issue, so a preview counts as bought exactly when its
     * issue is.
     */
    override val productId: String?
        get() = issue.productId

    /**
     * JvmSuppressWildcards keeps the Java signature as Map<String, String>; previews carry no
     * properties of their own.
     */
    override val properties: Map<String, @JvmSuppressWildcards String>
        get() = emptyMap()

    override val contents: List<CatalogIssueContent>
        get() = issueContents.toAssets()

    override val isPurchased: Boolean
        get() = issue.isPurchased

    override val externalId: String?
        get() = null

    override val alias: String?
        get() = null

    override val publicationDate: Long
        get() = issue.publicationDate

    override val name: String
        get() = issue.name

    /**
     * Uses the same key builder as the full issue, so the two keys differ only by the id passed
     * in.
     */
    override val cacheKey: String
        get() = CatalogIssueKeys.cacheKey(publicationId, id)

    override val isPurchasable: Boolean
        get() = issue.isPurchasable

    override val previewContents: List<CatalogPreviewContent>
        get() = issueContents.toContentBundles()

    /**
     * Previews never hide the share icon, unlike issues, which read a stored flag.
     */
    override val isShareIconDisabled: Boolean
        get() = false

    override val isPreview: Boolean
        get() = true
}
