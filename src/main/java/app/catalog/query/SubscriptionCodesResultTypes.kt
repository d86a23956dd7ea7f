/*
 * Holds a reusable Apollo ObjectType for the plural SubscriptionCodesResult GraphQL type, built
 * from its name alone.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class SubscriptionCodesResultTypes {
  companion object {
    val type: ObjectType = ObjectType.Builder("SubscriptionCodesResult").build()
  }
}
