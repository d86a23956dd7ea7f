package catalog

/**
 * Builds the keys under which an issue's content is stored and cached.
 */
object CatalogIssueKeys {
    /** The same issue id under two publications gives two keys. */
    fun cacheKey(publicationId: String, issueId: String): String = "$publicationId/$issueId"
}
