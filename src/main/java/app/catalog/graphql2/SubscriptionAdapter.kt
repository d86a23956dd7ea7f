/*
 * Converts AppSubscriptionsConnectionFields.Edge to and from JSON, delegating its single
 * subscription field to SubscriptionFieldAdapter wrapped as a buffered object adapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object SubscriptionAdapter : Adapter<AppSubscriptionsConnectionFields.Edge> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): AppSubscriptionsConnectionFields.Edge {
    var subscription_1: AppSubscriptionsConnectionFields.Subscription? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      // obj(true) buffers the nested object, so an inner adapter may rewind within it. If the key
      // repeats, the last subscription value read is kept.
      subscription_1 = SubscriptionFieldAdapter.obj(
          true).fromJson(reader, customScalarAdapters)
    }
    // The !! throws when no subscription key was read.
    return AppSubscriptionsConnectionFields.Edge(subscription_1!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppSubscriptionsConnectionFields.Edge,
  ) {
    writer.name("subscription")
    SubscriptionFieldAdapter.obj(
        true).toJson(writer, customScalarAdapters, `value`.subscription)
  }

  private val RESPONSE_NAMES: List<String> = listOf("subscription")
}
