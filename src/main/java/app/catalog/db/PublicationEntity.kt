/*
 * Stored publication row with name, type, toc settings and free-form string properties.
 * IssueEntity and PreviewIssueEntity refer to it through publicationId.
 */
package app.catalog.db

import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType

data class PublicationEntity(
    val id: String,
    val name: String,
    val type: PublicationType,
    val tocPageLabelsEnabled: Boolean,
    val tocStyle: CatalogPublicationTocStyle,
    val properties: Map<String, String>
) {
    companion object
}
