/*
 * Keeps one shared Apollo ObjectType describing the Property GraphQL type, built without extra
 * settings.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class PropertyTypes {
  companion object {
    val type: ObjectType = ObjectType.Builder("Property").build()
  }
}
