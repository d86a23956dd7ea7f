/*
 * Preview row tied to its full issue and to a publication.
 */
package app.catalog.db

data class PreviewIssueEntity(
    val id: String,
    val version: Int,
    val contentLength: Long,
    val issueId: String,
    val publicationId: String
) {
    companion object
}
