/*
 * Maps TocStyle to and from a plain JSON string, so unlike the input adapters beside it, it can
 * also read. Reading takes the next string and resolves it with fromRawValue, failing on a JSON
 * null because of the !!, and writing emits rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.TocStyle
import com.apollographql.apollo3.api.json.JsonWriter

object TocStyleAdapter : Adapter<TocStyle> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TocStyle {
        return TocStyle.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TocStyle) {
        writer.value(value.rawValue)
    }
}
