package download

/**
 * Maps the ids under which issue content is stored to the ids of their issues. A content id is
 * the cache key, `<publicationId>/<issueId>` (see CatalogIssueKeys.cacheKey); an id
 * without a publication part is already an issue id.
 */
object DownloadIds {
    fun wrap(contentId: String): String = contentId.substringAfter('/')
}
