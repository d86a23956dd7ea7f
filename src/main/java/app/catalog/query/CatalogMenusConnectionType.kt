/*
 * Describes the GraphQL object type CatalogMenusConnection by name, with no declared interfaces.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogMenusConnectionType {
  companion object {
    val type: ObjectType = ObjectType.Builder("CatalogMenusConnection").build()
  }
}
