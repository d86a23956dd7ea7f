/*
 * Holds an author's name and optional email as parsed fragment data.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

public data class AuthorsFields(
  public val name: String,
  public val email: String?,
) : Fragment.Data
