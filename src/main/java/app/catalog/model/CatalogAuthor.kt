/*
 * Holds an author's name and an email that may be null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

data class CatalogAuthor(
    @c_2("name") private val name: String,
    @c_2("email") private val email: String?
)
