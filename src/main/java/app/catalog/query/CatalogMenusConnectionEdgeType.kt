/*
 * Describes the GraphQL object type CatalogMenusConnectionEdge by name, with no declared
 * interfaces.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogMenusConnectionEdgeType {
  companion object {
    val type: ObjectType = ObjectType.Builder("CatalogMenusConnectionEdge").build()
  }
}
