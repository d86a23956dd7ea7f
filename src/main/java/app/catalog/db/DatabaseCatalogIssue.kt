package app.catalog.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters as Converters
import catalog.CatalogIssue
import catalog.CatalogIssueContent
import catalog.CatalogIssueKeys
import catalog.CatalogPreviewContent
import kiosk.DownloadableIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.db.catalog.toAssets
import com.raltalor.purple.android.catalog.db.catalog.toContentBundles
import com.raltalor.purple.android.kiosk.purple.model.IssueType

/**
 * The issue model class used for caching catalog data.
 */
@Entity(
    tableName = "issues",
    foreignKeys = [
        ForeignKey(
            entity = DatabaseCatalogPublication::class,
            parentColumns = ["id"],
            childColumns = ["publication_id"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * Stored in the issues table, which references publications through publication_id with cascading
 * delete, so removing a publication also removes its issues. Sets and maps such as purchasedBy and
 * properties are stored through the column converters in Converters.
 */
@TypeConverters(Converters::class)
data class DatabaseCatalogIssue(
    @PrimaryKey
    @ColumnInfo(name = "id")
    override val id: String,

    /**
     * The version of this issue
     */
    @ColumnInfo(name = "issue_version")
    override val version: Int,

    /**
     * The name as presented for this issue
     */
    @ColumnInfo(name = "name")
    override val name: String,

    /**
     * The alias for this issue
     */
    @ColumnInfo(name = "alias")
    override val alias: String?,

    /**
     * The external id for this issue.
     */
    @ColumnInfo(name = "external_id")
    override val externalId: String?,

    /**
     * The issue's type, one of [IssueType].
     */
    @ColumnInfo(name = "type")
    val type: IssueType,

    /**
     * The complete length of the issue zip in bytes
     */
    @ColumnInfo(name = "content_length")
    val contentLength: Long,

    /**
     * The publication date
     */
    @ColumnInfo(name = "publication_date")
    override val publicationDate: Long,

    /**
     * Indicates whether this issue can be purchased
     */
    @ColumnInfo(name = "is_purchasable")
    override val isPurchasable: Boolean,

    /**
     * Indicates whether this issue was already purchased
     */
    @ColumnInfo(name = "is_purchased")
    override val isPurchased: Boolean,

    /**
     * A set of purchase options indicating from which [CatalogPurchaseOption] this issue has been purchased or not
     */
    @ColumnInfo(name = "purchased_by")
    val purchasedBy: Set<CatalogPurchaseOption>,

    /**
     * The product id of this issue if this issue is purchasable or purchased
     */
    @ColumnInfo(name = "product_id")
    override val productId: String?,

    /**
     * The issue's publication's id
     */
    @ColumnInfo(name = "publication_id")
    val publicationId: String,

    /**
     * Indicates whether this issue is marked as "coming soon"
     */
    @ColumnInfo(name = "is_coming_soon")
    val isComingSoon: Boolean,

    /**
     * Indicates whether this issue should be deleted when the user logs out
     */
    @ColumnInfo(name = "is_delete_on_logout")
    private val deleteOnLogout: Boolean,

    /**
     * Indicates whether this issue is force enabled to show the content page share button.
     */
    @ColumnInfo(name = "forceContentPageShareEnabled", defaultValue = "0")
    private val forceContentPageShareEnabled: Boolean = false,

    /**
     * Indicates whether this issue's share icon should be hidden.
     */
    @ColumnInfo(name = "contentShareIconDisabled")
    private val contentShareIconDisabled: Boolean,

    /**
     * Additional properties assigned to this issue
     */
    @ColumnInfo(name = "properties")
    override val properties: Map<String, String>,

    /**
     * This issue's publication.
     */
    override val publication: DatabaseCatalogPublication,

    /**
     * This issue's contents.
     */
    val issueContents: List<DatabaseCatalogIssueContent>
) : CatalogIssue, DownloadableIssue {

    // An entity of this type is always a full issue. A preview is modelled separately by
    // DatabaseCatalogPreviewIssue, which returns true here.
    override val isPreview: Boolean
        get() = false

    // Built from the publication id and the issue id, so the same issue id under two publications
    // yields two different keys. The preview type builds its key the same way from its own id.
    override val cacheKey: String
        get() = CatalogIssueKeys.cacheKey(publicationId, id)

    /**
     * Convenience method to immediately retrieve all contents as [CatalogIssueContent].
     */
    override val contents: List<CatalogIssueContent>
        get() = issueContents.toAssets()

    /**
     * Convenience method to immediately retrieve all contents as [CatalogPreviewContent].
     */
    override val previewContents: List<CatalogPreviewContent>
        get() = issueContents.toContentBundles()

    /**
     * The preview issue assigned to this issue, if any.
     */
    @Transient
    var previewIssue: DatabaseCatalogPreviewIssue? = null

    /**
     * Returns the name of the issue
     * @return the issue name
     */
    val displayName: String
        get() = name

    /**
     * Indicates whether this issue should be deleted when the user logs out
     * @return delete on logout
     */
    val isDeleteOnLogout: Boolean
        get() = deleteOnLogout

    /**
     * Indicates whether this issue is force enabled to show the content page share button.
     */
    val isForceContentPageShareEnabled: Boolean
        get() = forceContentPageShareEnabled

    // This has the same value as isContentShareIconDisabled. Both read the
    // contentShareIconDisabled column, which Migration3To4 fills with 0 for existing rows.
    override val isShareIconDisabled: Boolean
        get() = contentShareIconDisabled

    /**
     * Indicates whether this issue is marked as "share icon disabled".
     */
    val isContentShareIconDisabled: Boolean
        get() = contentShareIconDisabled
}
