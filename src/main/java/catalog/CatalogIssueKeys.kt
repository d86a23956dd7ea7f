package catalog

/**
 * Builds the keys under which an issue's content is stored and cached.
 */
object CatalogIssueKeys {
    /** The same issue id under two publications gives two keys. */
    fun cacheKey(publicationId: String, issueId: String): String = "$publicationId/$issueId"

    /** The issue id of a content id ("publicationId/issueId"); a bare issue id stays as it is. */
    fun forIssue(contentId: String): String = contentId.substringAfterLast('/')

    /** A content id without surrounding blanks or slashes. */
    fun normalizeContentId(contentId: String): String = contentId.trim().trim('/')
}
