/*
 * Supplies one Apollo ObjectType for the SubscriptionCodeResult GraphQL type, built when the
 * companion initializes.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class SubscriptionCodeResultTypes {
  companion object {
    val type: ObjectType = ObjectType.Builder("SubscriptionCodeResult").build()
  }
}
