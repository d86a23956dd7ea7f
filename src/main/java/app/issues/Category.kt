package app.issues

/**
 * A row of the legacy `categories` table.
 */
data class Category(
    val id: String,
    val name: String?,
    val thumbnailUrl: String?,
    val parentId: String?
)
