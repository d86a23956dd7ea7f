/*
 * Defines the Room row for one downloadable content item, such as a URL with its length and type,
 * which belongs to either a cached issue or a cached preview issue through two foreign keys.
 */
package app.catalog.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType

/**
 * The contents of a catalog issue model class used for caching catalog data.
 */
@Entity(
    tableName = "issues_contents",
    foreignKeys = [
        ForeignKey(
            entity = DatabaseCatalogIssue::class,
            parentColumns = ["id"],
            childColumns = ["issue_id"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = DatabaseCatalogPreviewIssue::class,
            parentColumns = ["id"],
            childColumns = ["preview_issue_id"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * Both parent ids are nullable and neither is checked here; deleting the referenced issue or
 * preview issue cascades and removes this row.
 */
data class DatabaseCatalogIssueContent(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,

    @ColumnInfo(name = "url")
    val url: String,

    @ColumnInfo(name = "content_length")
    val contentLength: Long,

    @ColumnInfo(name = "type")
    val type: CatalogIssueContentType,

    /**
     * The issue's id
     */
    @ColumnInfo(name = "issue_id")
    val issueId: String?,

    /**
     * The preview issue's id
     */
    @ColumnInfo(name = "preview_issue_id")
    val previewIssueId: String?
)
