/*
 * Describes the GraphQL object type PublicationProductPublication by name, with no declared
 * interfaces.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class PublicationProductPublicationType {
  companion object {
    val type: ObjectType = ObjectType.Builder("PublicationProductPublication").build()
  }
}
