/*
 * Keeps one reusable Apollo ObjectType for the Catalog GraphQL type, built without extra settings.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogTypes {
  companion object {
    val type: ObjectType = ObjectType.Builder("Catalog").build()
  }
}
