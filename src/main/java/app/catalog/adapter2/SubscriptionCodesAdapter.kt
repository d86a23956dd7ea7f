/*
 * Maps the response data of the check-subscription-codes mutation, which holds one required
 * subscriptionCodes object. Reading loops over names until subscriptionCodes has been handled.
 * Both directions delegate that object to CodesAdapter, wrapped with obj() so that it gets its own
 * JSON object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object SubscriptionCodesAdapter : Adapter<CheckSubscriptionCodesMutation.CheckSubscriptionCodesData> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation.CheckSubscriptionCodesData {
    var subscriptionCodes: CheckSubscriptionCodesMutation.SubscriptionCodes? = null
    while(true) {
      when (reader.selectName(SUBSCRIPTION_NAMES)) {
        // obj() is used without buffering here, so CodesAdapter reads the nested object in a
        // single pass.
        0 -> subscriptionCodes = CodesAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CheckSubscriptionCodesMutation.CheckSubscriptionCodesData(
        subscriptionCodes = subscriptionCodes!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation.CheckSubscriptionCodesData) {
    writer.name("subscriptionCodes")
    // The nested codes are written as their own object under the "subscriptionCodes" key.
    CodesAdapter.obj().toJson(writer, customScalarAdapters, value.subscriptionCodes)
  }

  private val SUBSCRIPTION_NAMES = listOf("subscriptionCodes")
}
