/*
 * Reads and writes a subscription's publication reference, which holds only its id.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SubscriptionPublicationAdapter : Adapter<AppSubscriptionsConnectionFields.Publication> {
  private val RESPONSE_NAMES: List<String> = listOf("id")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionsConnectionFields.Publication {
    var id: String? = null
    // No other field of the object is kept; the loop ends once selectName returns anything but 0.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An object without id makes the !! throw NullPointerException.
    return AppSubscriptionsConnectionFields.Publication(
      id = id!!
    )
  }

  /**
   * Only the id entry is written; the object braces come from the obj() wrapper in
   * SubscriptionFieldAdapter.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: AppSubscriptionsConnectionFields.Publication) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
