/*
 * Row for one content item, linked to an issue or a preview issue through two nullable ids.
 */
package app.catalog.db

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType

data class IssueContentEntity(
    val id: String,
    val url: String,
    val contentLength: Long,
    val type: CatalogIssueContentType,
    val issueId: String?,
    val previewIssueId: String?,
) {
    companion object
}
