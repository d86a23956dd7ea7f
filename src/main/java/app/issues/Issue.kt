package app.issues

/**
 * A row of the legacy `issues` table.
 */
data class Issue(
    val id: String,
    val externalIssueId: String?,
    val alias: String?,
    val index: Int,
    val version: Int,
    val isComingSoon: Boolean,
    val contentLength: Long,
    val publicationDate: Long,
    val numberOfPages: Int,
    val isPurchasable: Boolean,
    val isLockedContent: Boolean,
    val isForceContentPageShareEnabled: Boolean,
    val isContentShareIconDisabled: Boolean,
    val tags: Set<String>?,
    val categories: Set<String>?,
    val publicationId: String,
    val displayDescription: String?,
    val displayName: String?,
    val thumbnailUrl: String?,
    val productId: String?
) {
    /**
     * The name as presented for this issue.
     */
    val name: String
        get() = displayName.orEmpty()
}
