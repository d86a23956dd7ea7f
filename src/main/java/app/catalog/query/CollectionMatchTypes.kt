/*
 * Supplies a shared Apollo ObjectType naming the CollectionMatch GraphQL type, built once per
 * companion.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CollectionMatchTypes {
  companion object {
    val type: ObjectType = ObjectType.Builder("CollectionMatch").build()
  }
}
