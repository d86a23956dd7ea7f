/*
 * Provides a single Apollo ObjectType describing the CatalogAppSettingsConnection GraphQL type,
 * with no extra builder settings.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogAppSettingsConnectionTypes {
  companion object {
    val type: ObjectType = ObjectType.Builder("CatalogAppSettingsConnection").build()
  }
}
