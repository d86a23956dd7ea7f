package app.issues

/**
 * A row of the legacy `preview_issues` table.
 */
data class PreviewIssue(
    val id: String,
    val displayName: String?,
    val version: Int,
    val numberOfPages: Int,
    val contentLength: Long,
    val publicationId: String,
    val parentIssueId: String?
)
