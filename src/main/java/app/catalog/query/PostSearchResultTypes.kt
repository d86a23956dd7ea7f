/*
 * Provides a reusable Apollo ObjectType for the PostSearchResult GraphQL type, built with only its
 * name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class PostSearchResultTypes {
  companion object {
    val type: ObjectType = ObjectType.Builder("PostSearchResult").build()
  }
}
