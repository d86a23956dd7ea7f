package app.catalog.model

import g6.c_2

/**
 * Author with a required name; email may be null.
 */
data class CatalogAuthor(
    @c_2("name") private val name: String,
    @c_2("email") private val email: String?
)
