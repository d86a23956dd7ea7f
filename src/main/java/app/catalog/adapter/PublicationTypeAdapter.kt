package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PublicationType
import json.JsonWriter2

/**
 * Maps PublicationType to and from its rawValue string in both directions.
 */
object PublicationTypeAdapter : b_2<PublicationType> {
    override fun b(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PublicationType {
        // A null string from the reader makes the !! throw instead of reaching fromRawValue.
        return PublicationType.fromRawValue(reader.w()!!)
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationType
    ) {
        writer.value(value.rawValue)
    }
}
