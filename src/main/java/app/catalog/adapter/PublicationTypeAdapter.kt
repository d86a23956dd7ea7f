/*
 * Maps PublicationType to and from a bare JSON string through PublicationType.fromRawValue and
 * rawValue. NegatedValueFilterAdapter2 uses it, wrapped in nullable() and present(), for its
 * "value" key.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PublicationType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationTypeAdapter : b_2<PublicationType> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PublicationType {
        // If nextString returns null, the !! throws a NullPointerException before fromRawValue
        // runs.
        return PublicationType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationType
    ) {
        writer.value(value.rawValue)
    }
}
