/*
 * Writes the variables of CheckSubscriptionCodesMutation: app and device info as nested objects,
 * then the codes to check as a JSON array of strings. Every field is required and written in a
 * fixed order; fromJson throws IllegalStateException because these variables are not read back.
 */
package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation

object SubscriptionCodesInputAdapter : Adapter<CheckSubscriptionCodesMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation = throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("subscriptionCodes")
        // list() writes one array element per code, in list order, so an empty list becomes an
        // empty JSON array.
        StringAdapter.list().toJson(writer, customScalarAdapters, value.subscriptionCodes)
    }
}
