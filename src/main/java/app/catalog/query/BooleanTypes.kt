/*
 * Exposes one shared CustomScalarType that maps the GraphQL Boolean scalar to kotlin.Boolean.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CustomScalarType

class BooleanTypes {
  companion object {
    val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
