/*
 * Maps ContentType to and from a bare JSON string: reading goes through ContentType.fromRawValue
 * and writing emits rawValue. NegatedValueOptionAdapter wraps it for its "value" key.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.ContentType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentTypeAdapter : b_2<ContentType> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ContentType {
        // The !! makes a null from nextString throw a NullPointerException instead of reaching
        // fromRawValue.
        return ContentType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentType
    ) {
        writer.value(value.rawValue)
    }
}
