/*
 * Converts one app subscription to AppSubscriptionsConnectionFields.Subscription and back.
 * fromJson reads __typename and the publications list directly, then rewinds so
 * SubscriptionDetailsAdapter can read the app subscription metadata from the whole object. toJson
 * writes __typename, publications and then the metadata fields into the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object SubscriptionFieldAdapter : Adapter<AppSubscriptionsConnectionFields.Subscription> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "publications")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionsConnectionFields.Subscription {
    var __typename: String? = null
    var publications: List<AppSubscriptionsConnectionFields.Publication>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        // Each publication is read through plain obj(), so it is not buffered and
        // SubscriptionPublicationAdapter reads it straight from the stream.
        1 -> publications = SubscriptionPublicationAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    reader.rewind()
    val appSubscriptionMetadataFields = SubscriptionDetailsAdapter.fromJson(reader, customScalarAdapters)
    return AppSubscriptionsConnectionFields.Subscription(
      __typename = __typename!!,
      publications = publications!!,
      appSubscriptionMetadataFields = appSubscriptionMetadataFields
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: AppSubscriptionsConnectionFields.Subscription) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("publications")
    SubscriptionPublicationAdapter.obj().list().toJson(writer, customScalarAdapters, value.publications)
    // Appends the metadata fields after publications without writing a name, since they belong to
    // this object rather than a nested one.
    SubscriptionDetailsAdapter.toJson(writer, customScalarAdapters, value.appSubscriptionMetadataFields)
  }
}
