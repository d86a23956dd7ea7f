package app.catalog.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters as Converters
import catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType

/**
 * The publication model class used for caching catalog data.
 */
@Entity(tableName = "publications")
@TypeConverters(Converters::class)
data class DatabaseCatalogPublication(
    /**
     * The publication's id
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    override val id: String,

    /**
     * The publication name as presented to the user
     */
    @ColumnInfo(name = "name")
    override val name: String,

    /**
     * The publication's type, one of [PublicationType].
     */
    @ColumnInfo(name = "type")
    val type: PublicationType,

    @ColumnInfo(name = "show_toc_page_labels")
    private val tocPageLabelsEnabled: Boolean,

    @ColumnInfo(name = "toc_style")
    val tocStyle: CatalogPublicationTocStyle,

    /**
     * Additional properties assigned to this publication
     */
    @ColumnInfo(name = "properties")
    override val properties: Map<String, String>

) : CatalogPublication {
    /**
     * Indicates whether the page labels in the table of contents should be displayed.
     *
     * @return true if page labels should be displayed, false otherwise.
     */
    val isTocPageLabelsEnabled: Boolean
        get() = tocPageLabelsEnabled
}
