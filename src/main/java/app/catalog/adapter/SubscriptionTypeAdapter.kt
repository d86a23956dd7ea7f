/*
 * Converts SubscriptionType enum values between their raw JSON string and the enum for Apollo,
 * using safeValueOf when reading and rawValue when writing.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.SubscriptionType

object SubscriptionTypeAdapter : Adapter<SubscriptionType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubscriptionType {
        // The !! throws when nextString yields null, so a null never reaches safeValueOf.
        return SubscriptionType.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubscriptionType) {
        writer.value(value.rawValue)
    }
}
