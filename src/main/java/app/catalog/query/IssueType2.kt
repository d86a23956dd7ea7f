/*
 * Describes the GraphQL Issue object type and lists BundleTypes.type among its interfaces.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class IssueType2 {
  companion object {
    val type: ObjectType = ObjectType.Builder("Issue")
      .interfaces(listOf(BundleTypes.type))
      .build()
  }
}
