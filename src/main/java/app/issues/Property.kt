package app.issues

/**
 * A row of the legacy `properties` table: a name and value pair of an issue, a publication, a
 * subscription or a category.
 */
data class Property(
    val id: String,
    val name: String,
    val value: String
)
