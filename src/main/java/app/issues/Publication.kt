package app.issues

/**
 * A row of the legacy `publications` table.
 */
data class Publication(
    val id: String,
    val name: String
)
